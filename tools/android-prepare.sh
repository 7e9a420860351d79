#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put in
# target/aars (their classes into target/classes, androidx.test's into target/test-classes), then
# has Debian's aapt make R and the resource apk, and tells Robolectric where they are.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=""
pkgs=""
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case $d in */androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # exit code 11: an umbrella AAR's classes.jar is empty
        [ -f "$j" ] && { unzip -qo "$j" -d $out || [ $? = 11 ]; }
    done
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $res \
    -A src/main/assets -I $FRAMEWORK --custom-package com.example.liusheng.painboard \
    --extra-packages "${pkgs#:}" -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/app.ap_
android_custom_package=com.example.liusheng.painboard
PROPS
