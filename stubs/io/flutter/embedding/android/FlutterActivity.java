// Stand-in for the Flutter embedding: the activity that hosts a Flutter engine. There is no Dart VM;
// Dart's side is played by the host (see BinaryMessenger.dart and BinaryMessenger.send).
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        // configureFlutterEngine has an empty default here, unlike Flutter's FlutterActivity,
        // which registers the generated plugins.
        configureFlutterEngine(flutterEngine);
    }

    /** Called once the engine exists, so subclasses can set up their channels. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
