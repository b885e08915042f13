// Stand-in for the app runtime's entry activity, a whole host program that no registry serves:
// it only opens and says what it stands in for, so that the share gate has somewhere to enter.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PandoraEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Stand-in for the app runtime's entry");
        setContentView(text);
    }
}
