#!/bin/bash
# Build step for the feed stand-in server (FeedServer): a key and certificate for the service hosts,
# a trust store holding only that certificate, and a hosts file sending those hosts to a loopback address
# of this output dir's own (127.x.y.z), so runs of two checkouts at once each reach their own server.
# Usage: make-keys.sh <output dir>   (the JVM then runs with -Djdk.net.hosts.file=<dir>/hosts
#        -Djavax.net.ssl.trustStore=<dir>/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit)
set -e
out=${1:-target/feed-server}
hosts="feed.example feed-service.example media-feed.example api.media-feed.example music-feed.example
 api.example playlists.example service.example content.example api.soundcloud.com api-2.datmusic.xyz
 www.googleapis.com graph.facebook.com"
mkdir -p "$out"
n=$(cd "$out" && pwd | cksum | cut -d' ' -f1)
table="127.0.0.1 localhost $(hostname)
$(for h in $hosts; do echo "127.$((n >> 16 & 127 | 1)).$((n >> 8 & 255)).$((n & 255)) $h"; done)"
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ "$(cat "$out/hosts" 2>/dev/null)" = "$table" ] && exit 0
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
keytool=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
"$keytool" -genkeypair -alias feed -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=feed-server" \
  -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias feed -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias feed -file "$out/server.crt" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
echo "$table" > "$out/hosts"
