#!/bin/sh
# Stand-in for the web UI's Tomcat host: records that a stop was asked, in ../logs/requests.log.
dir=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$dir/logs"
echo "$(date '+%Y-%m-%d %H:%M:%S') stop" >> "$dir/logs/requests.log"
