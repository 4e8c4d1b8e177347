#!/bin/bash
# Build step: makes the stand-in server's TLS files in <outdir> (once): server.p12 (self-signed key pair whose SAN
# lists every host the app's code names), trust.p12 (that certificate, for -Djavax.net.ssl.trustStore) and hosts
# (those names → 127.0.0.1, for -Djdk.net.hosts.file). Passwords: changeit.
set -e
OUT="${1:?usage: standin-certs.sh <outdir> [address]}"
ADDR="${2:-127.0.0.1}"
HOSTS="api.example api.family-app.example api.parent-app.example app-server.example assi.example center.api.example
center.app.example center.example center.kidsvideo.example center.parent-app.example center.parent-service.example
center.parentapp.example center.service.example service.example share.example"
mkdir -p "$OUT"
SAN="dns:localhost,ip:127.0.0.1"
for h in $HOSTS; do SAN="$SAN,dns:$h"; done
if [ ! -f "$OUT/server.p12" ]; then
  rm -f "$OUT/trust.p12"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=center.example" \
    -ext "SAN=$SAN" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
fi
if [ ! -f "$OUT/trust.p12" ]; then
  keytool -exportcert -alias server -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -rfc \
    -file "$OUT/server.crt"
  keytool -importcert -noprompt -alias server -file "$OUT/server.crt" -keystore "$OUT/trust.p12" -storetype PKCS12 \
    -storepass changeit
fi
{ echo "127.0.0.1 localhost"; echo "$ADDR" $HOSTS; } > "$OUT/hosts"
