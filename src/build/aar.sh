#!/bin/bash
# Called by maven-antrun-plugin (pom.xml) with JAVA_HOME set to Maven's java.home.
#   explode <target>: target/aar-files/{main,test}/*.aar -> target/aar/<g.a>/ and target/aar-test/<g.a>/
#   aapt    <target>: app res/ + every compile AAR's res/ -> R.java for the app package and every
#                     library package (--extra-packages) in target/generated-sources/r, and target/app.ap_
#   certs   <target>: self-signed cert for the stub hosts (target/stub-server.p12) + trust store
#                     holding only it (target/stub-trust.p12)
set -euo pipefail
MODE="$1"; T="$2"; B="$(cd "$(dirname "$0")/../.." && pwd)"
JBIN="${JAVA_HOME:+$JAVA_HOME/bin/}"
case "$MODE" in
explode)
  for kind in main test; do
    out="$T/aar"; [ $kind = test ] && out="$T/aar-test"
    mkdir -p "$out"
    for f in "$T/aar-files/$kind"/*.aar; do
      [ -e "$f" ] || continue
      d="$out/$(basename "$f" .aar)"
      [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "${JBIN}jar" xf "$f")
    done
  done ;;
aapt)
  FW=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res (API 29)
  RES=(-S "$B/src/main/res")                               # first -S wins: the app overrides libraries
  PKGS=()
  for d in "$T"/aar/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  done
  ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
  mkdir -p "$T/generated-sources/r"
  EXTRA=$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
    -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_" \
    --extra-packages "$EXTRA" ;;
certs)
  if [ ! -f "$T/stub-server.p12" ] || [ "$0" -nt "$T/stub-server.p12" ]; then   # remade when the host list changes
    rm -f "$T/stub-server.p12" "$T/stub-trust.p12"
    KT="${JBIN}keytool"
    "$KT" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
      -dname "CN=m.carservice.example" \
      -ext "SAN=dns:m.carservice.example,dns:py.carservice.example,dns:carservice.example,dns:m.carhelper.example,dns:carhelper.example,dns:carapp.example,dns:cdn.example,dns:m.app-portal.example,dns:m.autoapp.example,dns:api.weixin.qq.com,dns:aip.baidubce.com,dns:api.map.baidu.com,dns:int.dpool.sina.com.cn,dns:localhost,ip:127.0.0.1" \
      -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    "$KT" -exportcert -rfc -alias stub -keystore "$T/stub-server.p12" -storepass changeit -file "$T/stub-server.crt"
    "$KT" -importcert -noprompt -alias stub -file "$T/stub-server.crt" \
      -keystore "$T/stub-trust.p12" -storetype PKCS12 -storepass changeit
  fi ;;
*) echo "usage: aar.sh explode|aapt|certs <target-dir>" >&2; exit 2 ;;
esac
