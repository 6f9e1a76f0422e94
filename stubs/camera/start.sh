#!/usr/bin/env bash
# Stand-in camera: makes the camera's own host (network namespace with a veth pair), then runs
# the stand-in there (UDP 9999, HTTP 80, FTP 21). Camera 10.77.0.1 (its own AP) and 10.77.0.3 (as a
# station on a router), this machine 10.77.0.2. Needs root.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
root="$(cd "$here/../.." && pwd)"
NS=${CAMERA_NS:-camstub}
HOST_IF=${CAMERA_HOST_IF:-camh0}
CAM_IF=${CAMERA_IF:-camc0}
NET=${CAMERA_NET:-10.77.0}
run="${CAMERA_RUN:-$here/run}"
mkdir -p "$run"

if [ -f "$run/camera.pid" ] && kill -0 "$(cat "$run/camera.pid")" 2>/dev/null; then
  echo "stand-in camera already running (pid $(cat "$run/camera.pid"))"; exit 0
fi
command -v ip >/dev/null || { apt-get update -q && apt-get install -y -q iproute2; }

# build: the stand-in and the app's own CRC class
rm -rf "$run/classes"; mkdir -p "$run/classes"
javac -encoding UTF-8 -d "$run/classes" "$here"/src/camerastandin/*.java \
  "$root/src/main/java/com/pelbero/obsbot/biz/crc/CRC16.java"

# the camera's host
ip netns list | grep -qw "$NS" || ip netns add "$NS"
if ! ip link show "$HOST_IF" >/dev/null 2>&1; then
  ip link add "$HOST_IF" type veth peer name "$CAM_IF"
  ip link set "$CAM_IF" netns "$NS"
fi
ip addr replace "$NET.2/24" dev "$HOST_IF"
ip link set "$HOST_IF" up
ip netns exec "$NS" ip addr replace "$NET.1/24" dev "$CAM_IF"
# a second address: the camera as a station on a router (found by the app's scan)
ip netns exec "$NS" ip addr replace "$NET.3/24" dev "$CAM_IF"
ip netns exec "$NS" ip link set "$CAM_IF" up
ip netns exec "$NS" ip link set lo up

# its file system for FTP: the SD card is /app/sd/
rm -rf "$run/sd" "$run/root"; mkdir -p "$run/sd/DCIM" "$run/root/app"; ln -s "$run/sd" "$run/root/app/sd"
ip netns exec "$NS" java -cp "$run/classes" camerastandin.CameraStandIn --bind "$NET.1,$NET.3" --http 80 --sd "$run/sd" \
  --ftp 21 --root "$run/root" \
  > "$run/camera.log" 2>&1 &
echo $! > "$run/camera.pid"
for i in $(seq 1 50); do
  if grep -q listening "$run/camera.log" 2>/dev/null; then
    echo "stand-in camera up at $NET.1 (log $run/camera.log)"; exit 0
  fi
  sleep 0.2
done
echo "stand-in camera did not start:"; cat "$run/camera.log"; exit 1
