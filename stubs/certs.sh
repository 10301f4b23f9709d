#!/usr/bin/env bash
# Makes what lets the app reach the portal stub (stubs/portal.py) by JVM settings alone, in $1:
# the stub's self-signed certificate and key (when missing), a PKCS12 trust store holding that
# certificate (-Djavax.net.ssl.trustStore) and a hosts file (-Djdk.net.hosts.file) that maps both
# of the portal's host names to 127.0.0.1.
set -euo pipefail
dir=$1
mkdir -p "$dir"
if [ ! -f "$dir/cert.pem" ] || [ ! -f "$dir/key.pem" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=portal.example" \
    -addext "subjectAltName=DNS:portal.example,DNS:learning-portal.example" \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
  rm -f "$dir/truststore.p12"
fi
[ -f "$dir/truststore.p12" ] || keytool -importcert -noprompt -alias portal -file "$dir/cert.pem" \
  -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
echo "127.0.0.1 portal.example learning-portal.example" > "$dir/hosts"
