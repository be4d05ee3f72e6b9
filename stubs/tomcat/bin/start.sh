#!/bin/sh
# Stand-in for the web UI's Tomcat host: records that a start was asked, in ../logs/requests.log.
dir=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$dir/logs"
echo "$(date '+%Y-%m-%d %H:%M:%S') start" >> "$dir/logs/requests.log"
