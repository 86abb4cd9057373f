#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# has copied every AAR (compile and test scope) to target/aars/.
#  1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes, so they are on
#     the compile, test-compile and test class paths;
#  2. runs aapt once over app res + every AAR's res, writing R.java for the app package and for
#     every AAR package that has an R.txt, and target/resources.ap_ (resources, manifest, assets);
#  3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes;
#  4. makes the fixtures for server.StubServer: a hosts file and a self-signed cert for its host names.
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd)
T=$BASE/target
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.bl4.duax.stica

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_dirs=(-S "$BASE/src/main/res")   # first -S wins on conflicts: app first
packages=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_dirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then   # the library's classes reference <its package>.R
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_dirs[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# Fixtures for server.StubServer (JVM flags in surefire's argLine point at these).
mkdir -p "$T/test-tls"
printf '127.0.0.1 api-v2.soundcloud.com\n127.0.0.1 localhost\n127.0.0.1 %s\n' "$HOSTNAME" > "$T/test-tls/hosts"
if [ ! -f "$T/test-tls/trust.p12" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext SAN=dns:localhost,dns:api-v2.soundcloud.com \
    -keystore "$T/test-tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias server -keystore "$T/test-tls/server.p12" -storepass changeit \
    -file "$T/test-tls/server.crt" 2>/dev/null
  keytool -importcert -noprompt -alias server -file "$T/test-tls/server.crt" \
    -keystore "$T/test-tls/trust.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
fi
