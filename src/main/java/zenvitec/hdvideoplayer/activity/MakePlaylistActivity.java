/*
 * Asks for a new playlist name in a title-less, full-width window and returns it to the caller.
 * Create returns RESULT_OK with the text under EXTRA_ALBUM_TITLE and finishes. An empty field only
 * shows a toast and keeps the screen open, and Cancel finishes without setting a result.
 */
package zenvitec.hdvideoplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zenvitec.hdvideoplayer.R;

public class MakePlaylistActivity extends Activity {
    private TextView promptView;
    private Button createButton;
    private EditText nameInput;
    
    private View.OnClickListener createClick = new CreateClickListener();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this window is in front, the volume keys change music volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Window features must be requested before setContentView; a request made after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        promptView = (TextView)findViewById(R.id.prompt);
        nameInput = (EditText)findViewById(R.id.playlist);
        // The keyboard is requested 200 ms later, once the field is attached and can take input; a
        // request made at once may be ignored.
        nameInput.postDelayed(new ShowKeyboardTask(), 200);
        createButton = (Button)findViewById(R.id.create);
        createButton.setOnClickListener(createClick);
        Button cancelButton = (Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener());
        promptView.setText(String.format(getString(R.string.create_playlist)));
    }
    
    class CreateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String name = nameInput.getText().toString();
            // Only an empty string is rejected; whitespace counts as a name, so "  " has length 2
            // and is returned.
            if (name != null && name.length() > 0) {
                setResult(RESULT_OK,
                        new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            } else {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    
    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
    
    class ShowKeyboardTask implements Runnable {
        @Override
        public void run() {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(nameInput, 0);
        }
    }
}
