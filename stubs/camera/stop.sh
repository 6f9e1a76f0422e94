#!/usr/bin/env bash
# Stops the stand-in camera and removes its network namespace and veth pair.
set -uo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
NS=${CAMERA_NS:-camstub}
run="${CAMERA_RUN:-$here/run}"
if [ -f "$run/camera.pid" ]; then
  pid=$(cat "$run/camera.pid")
  kill "$pid" 2>/dev/null && wait "$pid" 2>/dev/null
  rm -f "$run/camera.pid"
fi
ip link del "${CAMERA_HOST_IF:-camh0}" 2>/dev/null
ip netns del "$NS" 2>/dev/null
echo "stand-in camera stopped"
exit 0
