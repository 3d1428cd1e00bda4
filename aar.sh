#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the AARs' classes on the class path and has
# aapt make R (for the app and the AAR packages) and target/aapt/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aapt
IFS=: read -r -a compile <<< "$(cat $T/aar-compile.txt)"
IFS=: read -r -a all <<< "$(cat $T/aar-test.txt)"
res=(); pkgs=(); n=0
unpack() { # aar, classes dir
    local dir=$T/aar/$n; n=$((n + 1))
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ "$2" = $T/classes ] || return 0
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    return 0
}
for aar in "${compile[@]}"; do unpack "$aar" $T/classes; done
for aar in "${all[@]}"; do
    [[ " ${compile[*]} " == *" $aar "* ]] || unpack "$aar" $T/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/aapt/resources.ap_ --extra-packages "$extra"
echo "android_resource_apk=$(pwd)/$T/aapt/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
