package sodu.aonika.comaowayun;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Text viewer: FileLoader reads the file named by the intent data on a worker thread and posts
 * the text (or R.string.error) to textView through handler.
 */
public class TextActivity extends Activity {
    Handler handler = new Handler();
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        new Thread(new FileLoader(this, getIntent().getData().getPath())).start();
    }
}
