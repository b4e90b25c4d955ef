#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aar holds into target/classes
# and makes R and the resource apk with aapt. Argument: the framework-res.apk to link against.
set -eu
cd "$(dirname "$0")"
out=target
rm -rf $out/aar-x && mkdir -p $out/aar-x $out/classes $out/generated-sources/r
res=() pkgs=com.melrito.generic_emojikeyboard
for aar in $out/aar/*.aar; do
    x=$out/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes
    done
    if [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
        res+=(-S "$x/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
    -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$pkgs" \
    -J $out/generated-sources/r -F $out/resources.ap_
