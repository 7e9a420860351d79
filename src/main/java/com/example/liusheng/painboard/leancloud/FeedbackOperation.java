/*
 * Collects content and contact through chainable setters; send then writes them as one object of
 * LeanCloud's Feedback class and reports the result to the listener, if there is one. The first
 * send in the process sets the SDK's cache folders and initializes it, and later sends reuse that
 * setup. Content and contact must be set before send, while the listener is read only when the
 * save finishes.
 */
package com.example.liusheng.painboard.leancloud;

import cn.leancloud.LCObject;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.core.LeanCloud;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Saves one feedback (content and contact) to LeanCloud as a Feedback object, in the background.
 * The LeanCloud app is set at run time by the system properties leancloud.appId, leancloud.appKey
 * and leancloud.serverURL.
 */
public class FeedbackOperation {
    public interface OnStatusListener {
        void onSendSuccessful();

        void onSendFailed(Exception e);
    }

    /**
     * Static, so the SDK setup runs once per process however many FeedbackOperation objects exist.
     */
    private static boolean initialized;
    private String contact;
    private String content;
    private OnStatusListener listener;

    public FeedbackOperation putContact(String contact) {
        this.contact = contact;
        return this;
    }

    public FeedbackOperation putFeedbackContent(String content) {
        this.content = content;
        return this;
    }

    public void setListener(OnStatusListener listener) {
        this.listener = listener;
    }

    public void send() {
        if (!initialized) {
            // the SDK's cache folders go to the temp folder (on Android the app's cache), not the working folder
            String cache = System.getProperty("java.io.tmpdir") + "/leancloud/";
            AppConfiguration.configCacheSettings(cache + "persist", cache + "data", cache + "file", cache + "query",
                    cache + "command", cache + "stats", AppConfiguration.getDefaultSetting());
            // The three properties are read here, at the first send only; setting them later has
            // no effect in this process.
            LeanCloud.initialize(System.getProperty("leancloud.appId"), System.getProperty("leancloud.appKey"),
                    System.getProperty("leancloud.serverURL"));
            initialized = true;
        }
        LCObject feedback = new LCObject("Feedback");
        feedback.put("content", content);
        feedback.put("contact", contact);
        feedback.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override public void onSubscribe(Disposable d) {
            }

            @Override public void onNext(LCObject saved) {
                if (listener != null) {
                    listener.onSendSuccessful();
                }
            }

            @Override public void onError(Throwable e) {
                if (listener != null) {
                    // Errors that aren't Exceptions are wrapped, so the listener always receives
                    // an Exception.
                    listener.onSendFailed(e instanceof Exception ? (Exception) e : new Exception(e));
                }
            }

            @Override public void onComplete() {
            }
        });
    }
}
