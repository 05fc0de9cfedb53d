#!/usr/bin/env bash
# Run by Maven in generate-sources (after maven-dependency-plugin copied the AARs to target/aars):
# puts each AAR's classes on the classpath, makes R with Debian's aapt, writes the file through
# which Robolectric finds the manifest and resources, and makes the TLS key of the stand-in servers.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"

res=()
packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know <id name=".."/>, which some AARs use.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.melbelia.findmytwin.looklike
PROPS

# The stand-in servers (stubs/server) answer over TLS with this key; the test JVM trusts it.
if [ ! -f "$out/stand-in.p12" ]; then
    keytool -genkeypair -keystore "$out/stand-in.p12" -storetype PKCS12 -storepass stand-in \
        -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.google.com" \
        -ext "SAN=dns:www.google.com,dns:ads-config.example" >/dev/null 2>&1
fi
