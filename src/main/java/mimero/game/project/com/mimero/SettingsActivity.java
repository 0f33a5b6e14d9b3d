/*
 * Lets the player preview and save a colorblind mode. The mode starts from the stored setting.
 * Each mode button changes only the local colorMode and reapplies it to the four preview buttons,
 * so nothing is stored until saveClick writes it to SettingsHelper, while cancelClick closes
 * without saving.
 */
package mimero.game.project.com.mimero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.settings.SettingsHelper;

public class SettingsActivity extends AppCompatActivity {
    protected Constants.ColorMode colorMode;

    protected List<GameButton> gameButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This is read before loadButtonColors, so the previews open in the saved mode.
        colorMode = SettingsHelper.getInstance().getColorblindMode();

        findDemoButtons();

        loadButtonColors();

        setTitle(getString(R.string.main_menu_settings));
    }

    protected void findDemoButtons() {
        // These ids must be GameButton views in the layout, or these lines throw.
        GameButton redButton = findViewById(R.id.red_btn);
        GameButton blueButton = findViewById(R.id.blue_btn);
        GameButton greenButton = findViewById(R.id.green_btn);
        GameButton yellowButton = findViewById(R.id.yellow_btn);

        gameButtons.add(redButton);
        gameButtons.add(blueButton);
        gameButtons.add(greenButton);
        gameButtons.add(yellowButton);
    }

    protected void loadButtonColors() {
        for (GameButton button : gameButtons) {
            // Recolors only this preview; the stored setting is untouched.
            button.setColorMode(colorMode);
        }
    }

    public void defaultClick(View view) {
        colorMode = Constants.ColorMode.DEFAULT;
        loadButtonColors();
    }

    public void redGreenClick(View view) {
        colorMode = Constants.ColorMode.REDGREEN;
        loadButtonColors();
    }

    public void blueYellowClick(View view) {
        colorMode = Constants.ColorMode.BLUEYELLOW;
        loadButtonColors();
    }

    public void blackWhiteClick(View view) {
        colorMode = Constants.ColorMode.BLACKWHITE;
        loadButtonColors();
    }

    public void cancelClick(View view) {
        finish();
    }

    public void saveClick(View view) {
        // This is the only handler that stores the choice; MainActivity reads getColorblindMode
        // again in its onResume after this screen closes.
        SettingsHelper.getInstance(null).setColorblindMode(colorMode);
        finish();
    }
}
