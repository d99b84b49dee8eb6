#!/bin/sh
# Builds the game and starts it in the MicroEmulator window.
# Extra arguments go to MicroEmulator, e.g. --device org/microemu/device/resizable/device.xml --resizableDevice 320 480
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "$(cat target/classpath.txt):target/classes" org.microemu.app.Main --usesystemclassloader "$@" main.GameMidlet
