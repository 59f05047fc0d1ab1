# Links the app's and the AARs' resources into target/app.apk, with an R class each.
set -e
cd target
mkdir -p classes gen
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  [ ! -d $d/res ] || { find $d/res -name 'values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +; S="$S -S $d/res"; }
  P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S -J gen -F app.apk --extra-packages ${P#:}
javac -d classes $(find gen -name R.java)
