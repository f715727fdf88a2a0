package cts.mainfiles;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.limiyavpn.R;

/**
 * AboutActivity displays information about the app,
 * including the version and a description text. It provides a toolbar with navigation options, allowing
 * the user to return to the main activity.
 *
 */
public class AboutActivity extends AppCompatActivity {
    Toolbar optionButton; // Navigation button
    TextView verstiontextview, textabout; // Version and abouttext
    // Description about
    String abouttext = "Sultan Pro encrypts connection over the Internet from a device to a network to ensure that sensitive data is safely transmitted so that it prevents unauthorized people from eavesdropping on the traffic and allows the user to conduct work remotely or browse. \n\n     As the traffic is encrypted between the device and the network, traffic remains private as it travels.\n\n\n     Copyright@2020 Sultan Pro";

    /**
     * Initializes the activity, sets up the user interface, and configures navigation options.
     *
     * @param savedInstanceState Bundle containing the saved instance state, or null if no state was saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Find the toolbar and set it as the support action bar
        optionButton = findViewById(R.id.menu_btn);
        setSupportActionBar(optionButton);
        // This is non-null only because setSupportActionBar ran just above. It shows the up arrow
        // and hides the app icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Find the version TextView and set the version text
        verstiontextview = findViewById(R.id.version);
        // The version is a fixed string and is not read from the package.
        verstiontextview.setText("Version : 1.0");
        textabout = findViewById(R.id.about_content);
        // Lets the TextView scroll its own text when the text is taller than the view.
        textabout.setMovementMethod(new ScrollingMovementMethod());
        // Set the abouttext to the textabout TextView
        textabout.setText(abouttext);
        // Set a click listener on the navigation button
        optionButton.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to navigate to the MainActivity
                Intent i = new Intent(AboutActivity.this, MainActivity.class);
                // Opens a new MainActivity instead of returning to one already in the back stack,
                // then closes this screen.
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Handles menu item selection, finishing the activity when the home item is selected.
     * @param item The selected menu item.
     * @return The result of the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The superclass still runs and its result is returned, even after finishing.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
