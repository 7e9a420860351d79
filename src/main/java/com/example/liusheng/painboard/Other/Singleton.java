/*
 * Shares one instance, created eagerly; currentTime stays null until some screen stores a date,
 * and every reader must allow for that.
 */
package com.example.liusheng.painboard.Other;

/**
 * Holds the date last read from the network, as yyyy-MM-dd, for every screen.
 */
public class Singleton {
    private static final Singleton instance = new Singleton();
    public String currentTime;

    private Singleton() {
    }

    public static Singleton getInstance() {
        return instance;
    }
}
