#!/bin/bash
# Run by Maven (generate-sources) in target/: unpacks the AARs that copy-dependencies left in aar/, their classes
# into classes/ (test-scope androidx.test ones into test-classes/), and makes R (gen/) and the resources apk with the
# assets, with Debian's aapt, and Robolectric's test_config.properties that points at them.
set -e
base=$1
rm -rf aars gen
mkdir -p aars gen classes test-classes/com/android/tools
res=
packages=
for a in aar/*.aar; do
    d=aars/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    if [[ $d == aars/androidx.test* ]]; then
        t=test-classes
    else
        t=classes
        [ ! -d "$d/res" ] || res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ ! -f "$j" ] || unzip -qo "$j" -d "$t"
    done
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" -S "$base/src/main/res" $res \
    --extra-packages "${packages#:}" -J gen -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" \
    > test-classes/com/android/tools/test_config.properties
