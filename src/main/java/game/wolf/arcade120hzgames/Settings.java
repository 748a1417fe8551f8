/*
 * Screen that only shows the activity_settings layout and has no logic of its own.
 */
package game.wolf.arcade120hzgames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


    }



}
