// Stand-in for the Flutter embedding: the loader that knows where the app's Dart bundle lies.
// Dart's side is played by the host.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** Flutter's default asset folder name, where the app bundle is packed. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
