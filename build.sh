#!/usr/bin/env bash
set -e
which aapt || (apt-get update && apt-get install -y aapt ivy)
npm ci
cap=node_modules/@capacitor/android/capacitor/src/main
rm -rf build
mkdir -p build/gen
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve 'build/lib/[artifact]-[revision].[ext]'
for aar in build/lib/*.aar; do unzip -q $aar -d ${aar%.aar}; done
sed -i 's/<id name=/<item type="id" name=/' build/lib/*/res/values/values.xml
packages=$(grep -ho 'package="[^"]*' build/lib/*/AndroidManifest.xml | cut -c10- | paste -sd:)
classpath=$(echo build/lib/*.jar build/lib/*/classes.jar | tr ' ' :)
aapt package --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $cap/res $(printf ' -S %s' build/lib/*/res) \
  -A src/main/assets -A $cap/assets -I build/lib/android-all-*.jar -F build/app.apk -m -J build/gen --custom-package com.getcapacitor.android --extra-packages $packages
javac -d build/classes -cp $classpath $(find src $cap/java build/gen -name '*.java')
java -cp build/classes:src/test/resources:$classpath org.junit.runner.JUnitCore com.cyvovio.app.MainActivityTest
