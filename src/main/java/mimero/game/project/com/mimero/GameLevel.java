package mimero.game.project.com.mimero;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mimero.game.project.com.mimero.Utils.Util;
import mimero.game.project.com.mimero.custom_components.GameButton;
import mimero.game.project.com.mimero.custom_components.HeartButton;
import mimero.game.project.com.mimero.custom_components.IGameButton;
import mimero.game.project.com.mimero.data_objects.LevelData;
import mimero.game.project.com.mimero.database.PlayerStats;
import mimero.game.project.com.mimero.interfaces.IObservable;
import mimero.game.project.com.mimero.interfaces.IObserver;
import mimero.game.project.com.mimero.level_activities.LevelOneActivity;
import mimero.game.project.com.mimero.powerups.PowerupManager;
import mimero.game.project.com.mimero.settings.SettingsHelper;

/**
 * Base screen for every level. It collects the game buttons from whatever layout it inflates,
 * listens to their click notifications and to the powerup manager, and decides win or failure
 * after each notification. The timer object exists only when time trial is enabled, and every
 * timer call is guarded by that flag.
 */
public class GameLevel extends AppCompatActivity implements IObserver {
    protected LevelData levelData;
    protected List<GameButton> gameButtons = new ArrayList<>();
    protected List<HeartButton> heartButtons = new ArrayList<>();
    protected int levelID = 0;
    protected int layoutID = 0;
    protected int numMoves = 0;
    protected boolean hasButtonWithDurability = false;
    protected boolean usingPowerup = false;

    // field for timer
    protected CountDownTimer timer;
    protected long lastTimerTime;
    protected TextView timerText;

    // game options
    protected boolean moveLimitEnabled = false;
    protected boolean timeTrialEnabled = false;

    // field to keep track of if a player finishes a level
    protected boolean levelIsCompleted = false;

    // field for powerups
    private PowerupManager powerupManager = new PowerupManager();
    private boolean doesAtLeastOneButtonHaveDurability = false;

    //fields for move count
    protected TextView moveCount;

    /**
     * restoreTimer only restarts when a pause left lastTimerTime above zero, so a resume with no
     * paused countdown does nothing.
     */
    @Override
    public void onResume(){
        super.onResume();
        restoreTimer();
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Cancelling leaves lastTimerTime at the last tick's value, and onResume restarts the
     * countdown from that value.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(timeTrialEnabled) timer.cancel();
    }

    @Override
    public void onStop(){
        super.onStop();
        if(timeTrialEnabled) timer.cancel();
    }

    /**
     * The order below matters. The layout must be inflated before buttons are searched, and
     * levelData must be loaded before the powerup counts and the timer read it. The counts must be
     * set before visibility, enable state and tutorials, all of which read the original counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //gets level ID to see what layout to inflate
        Intent intent = getIntent();
        // The "id" extra is a resource id whose entry name must also be a layout name. The same id
        // is later parsed for the level number.
        levelID = intent.getIntExtra("id", 0);

        // get if a time trial has been enabled
        timeTrialEnabled = SettingsHelper.getInstance().isTimeTrialEnabled();

        //set content view to layout file
        layoutID = getResources().getIdentifier(getResources().getResourceEntryName(levelID), "layout", getPackageName());

        //sets layout choice
        setContentView(layoutID);

        // find all of our game buttons
        findGameButtons();

        //update level data
        getLevelData();

        //get high score for current level
        getHighScore();

        //checks to see if at least 1 button has non-zero durability
        doesAtLeastOneButtonHaveDurability = doesAtLeastOneButtonHaveDurability();

        //connects the powerup manager to the game buttons
        setupPowerupManager();

        //determines how many powerups the current state has
        getPowerupCount();

        //make the buttons not visible
        showHidePowerupButtons();

        //set them enabled / disabled
        updatePowerupState();

        //shows the countdown text if the time trial is enabled in settings
        showHideTimeTrialText();

        //shows tutorials, if applicable
        loadTutorials();

        // create the CountDownTimer object and start it if it's enabled
        if(timeTrialEnabled){
            setupTimer();
            timer.start();
        }
    }

    // finds all game buttons and heart buttons in the layout
    protected void findGameButtons(){
        // A view that is both an IGameButton and a HeartButton lands in both lists. Every
        // IGameButton must be a GameButton, or the cast throws.
        List<View> views  = Util.getChildrenOfView(findViewById(android.R.id.content));
        gameButtons = new ArrayList<>();

        for(int i = 0; i < views.size(); i++) {
            View tmp = views.get(i);

            if (tmp instanceof IGameButton) {
                if (tmp instanceof IObservable) ((IObservable) tmp).addObserver(this);

                GameButton button = (GameButton)tmp;
                // This counts every button, including ones ignored for the win condition, unlike
                // doesAtLeastOneButtonHaveDurability. It drives only the durability tutorial and
                // its flag.
                if(!hasButtonWithDurability && button.getOriginalDurability() > 0){
                    hasButtonWithDurability = true;
                }

                gameButtons.add(button);
            }
            if (tmp instanceof HeartButton) {
                heartButtons.add((HeartButton) tmp);
            }
        }
    }

    // This needs to be run after the window is focused. It allows us to
    // get the textViews and buttons for the neighbors (all the rectangles)
    protected void setupGameButtons(){
        for (int i=0; i<gameButtons.size(); i++){
            gameButtons.get(i).findNeighbors(gameButtons);
        }

        //lets the view load correctly before getting reference, so it's not NULL
        if (moveCount == null){
            moveCount = findViewById(R.id.moveCount);
        }
    }

    protected void setupPowerupManager(){
        //connects the powerup manager to the game buttons
        powerupManager.setGameButtons(gameButtons);
        powerupManager.addObserver(this);
    }

    protected void getPowerupCount(){
        //sets the obj fields to the level data information
        powerupManager.setDeleteCount(levelData.getDeleteCount());
        powerupManager.setLockCount(levelData.getLockCount());
        powerupManager.setLowerDurabilityCount(levelData.getLowerDurabilityCount());
    }

    /**
     * GONE removes the countdown from the layout, so no space is reserved when time trial is off.
     */
    protected void showHideTimeTrialText(){
        timerText = findViewById(R.id.time_trial_countdown);
        if(timeTrialEnabled){
          timerText.setVisibility(View.VISIBLE);
        }else{
            timerText.setVisibility(View.GONE);
        }
    }

    protected void setupTimer(){
            // The interval is one second. For example, 75,400 ms remaining shows 75 s as "1:15",
            // and 65 s shows "1:05". Integer division truncates, so 59,999 ms shows "0:59". The
            // same formatting is repeated in restoreTimer, so keep the two in step.
            timer = new CountDownTimer(levelData.getTimeToComplete()*1000, 1000) {
                // gets time in millis, converts into desired string format
                // might be a better way to do this
                public void onTick(long millisUntilFinished) {
                    lastTimerTime = millisUntilFinished; // saves the time in case we're paused
                    long secondsTotal = millisUntilFinished / 1000;
                    String minutes = Long.toString(secondsTotal / 60);
                    // this modulus operator still needs to be run in order to properly display seconds
                    String seconds = Long.toString(secondsTotal % 60);

                    // exception case for proper formatting when displaying seconds
                    if ((secondsTotal % 60) < 10) {
                        seconds = "0" + seconds;
                    }

                    timerText.setText(minutes + ":" + seconds);
                }

                // Running out of time counts as a failure, the same as a broken heart.
                public void onFinish() {
                    lastTimerTime = 0;
                    timerText.setText("0:00");
                    levelFailed();
                }
            };
    }

    //makes the button not visile if the user doesn't have any
    protected void showHidePowerupButtons(){
        //gets references to the buttons/textboxes
        View contentView = findViewById(R.id.game_header);
        TextView deleteText = contentView.findViewById(R.id.deleteCount);
        ImageButton deleteButton = contentView.findViewById(R.id.deleteButton);
        TextView lockText = contentView.findViewById(R.id.lockCount);
        ImageButton lockButton = contentView.findViewById(R.id.lockButton);
        TextView lowerDurabilityText = contentView.findViewById(R.id.lowerDurabilityCount);
        ImageButton lowerDurabilityButton = contentView.findViewById(R.id.lowerDurabilityButton);

        //visibility handling...
        if(powerupManager.getOrigDeleteCount() == 0){
            deleteText.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        if(powerupManager.getOrigLockCount() == 0){
            lockText.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
        }
        if(powerupManager.getOrigLowerDurabilityCount() == 0){
            lowerDurabilityButton.setVisibility(View.GONE);
            lowerDurabilityText.setVisibility(View.GONE);
        }
    }

    // shows and hides the textview for the NEW powerup notification
    // this method should only be called when a powerup's CB is enabled
    // and the method's goal is to determine if we need to show the
    // textview at all.
    protected void showHidePowerupTutorialText(){
        View contentView = findViewById(R.id.game_header);
        TextView powerupTutorialText = contentView.findViewById(R.id.newPowerup);

        if((powerupManager.getDeleteCount() > 0 && !SettingsHelper.getInstance().hasFinishedDeletePowerupTutorial()) ||
            (powerupManager.getLockCount() > 0 && !SettingsHelper.getInstance().hasFinishedLockPowerupTutorial()) ||
            (powerupManager.getLowerDurabilityCount() > 0 && !SettingsHelper.getInstance().hasFinishedLowerDurabilityPowerupTutorial())){
            powerupTutorialText.setVisibility(View.VISIBLE);
        }else{
            powerupTutorialText.setVisibility(View.INVISIBLE);
        }
    }

    //make the powerup buttons enabled and visable
    //consider hiding the powerups with 0 count at the right
    protected void updatePowerupState(){
        View contentView = findViewById(R.id.game_header);
        TextView deleteText = contentView.findViewById(R.id.deleteCount);
        ImageButton deleteButton = contentView.findViewById(R.id.deleteButton);
        TextView lockText = contentView.findViewById(R.id.lockCount);
        ImageButton lockButton = contentView.findViewById(R.id.lockButton);
        TextView lowerDurabilityText = contentView.findViewById(R.id.lowerDurabilityCount);
        ImageButton lowerDurabilityButton = contentView.findViewById(R.id.lowerDurabilityButton);

        //determines if anything can be locked for the lock guage
        boolean atLeastOneButtonLockable = isAtLeastOneButtonLockable();

        //shows if the powerup is disabled or not (bools in counts...)
        deleteButton.setEnabled(powerupManager.getDeleteCount() > 0);
        lockButton.setEnabled(powerupManager.getLockCount() > 0 && atLeastOneButtonLockable);
        lowerDurabilityButton.setEnabled(powerupManager.getLowerDurabilityCount() > 0 && doesAtLeastOneButtonHaveDurability);

        //updates the aplha channels per the rules above..
        if(powerupManager.getOrigDeleteCount() > 0 && powerupManager.getDeleteCount() > 0){
            deleteButton.setAlpha(1.0f);
        }else{
            deleteButton.setAlpha(0.5f);
        }
        if(atLeastOneButtonLockable && powerupManager.getOrigLockCount() > 0 && powerupManager.getLockCount() > 0){
            lockButton.setAlpha(1.0f);
        }else{
            lockButton.setAlpha(0.5f);
        }
        if(doesAtLeastOneButtonHaveDurability && powerupManager.getOrigLowerDurabilityCount() > 0 && powerupManager.getLowerDurabilityCount() > 0){
            lowerDurabilityButton.setAlpha(1.0f);
        }else{
            lowerDurabilityButton.setAlpha(0.5f);
        }

        //update count text values
        deleteText.setText(Integer.toString(powerupManager.getDeleteCount()));
        lockText.setText(Integer.toString(powerupManager.getLockCount()));
        lowerDurabilityText.setText(Integer.toString(powerupManager.getLowerDurabilityCount()));

        showHidePowerupTutorialText();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        setupGameButtons();
    }

    /**
     * Messages other than the two cases still fall through to the failure and win checks and the
     * powerup refresh. Failure is checked before completion.
     */
    @Override
    public void updateObserver(String notificationMessage, Object classObj){
        switch(notificationMessage){
            case Constants.GAME_BUTTON_CLICK:
                ++numMoves;
                updateMoveCount(numMoves);
                break;
            case Constants.POWERUP_USED:
                teardownPowerupState();
                break;
        }

        if(haveFailedLevel()){
            levelFailed();
        }
        if(levelIsComplete()){
            levelComplete();
        }

        //handles the counts and enable/disabled rules
        updatePowerupState();
    }

    /**
     * v may be null because onBackPressed passes null. The timer is stopped while the dialog is
     * up, and Cancel, the back key or a tap outside resumes it from the last tick.
     */
    public void backButton(View v) {
        if(timeTrialEnabled) timer.cancel();

        // if the user hasn't moved yet or the level is completed, user will not be warned if they
        // quit the level.  numMoves == 0 probably isn't necessary, but it's here just in case
        if (numMoves == 0 || levelIsCompleted){
            finish();
        }
        // if the user has moved, they will be warned that they may lose their progress if they exit.
        // if they click "Yes", the warning will disappear and they will exit to level select
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.warning));
            builder.setMessage(R.string.level_quit);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    restoreTimer();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        backButton(null);
    }

    /**
     * Called with null from the failure dialog. getPowerupCount restores the level's counts from
     * levelData before the state refresh. The timer is rebuilt from the level's full time rather
     * than resumed.
     */
    public void resetLevelButton(View v) {
        for (int i=0; i<gameButtons.size(); i++){
            gameButtons.get(i).reset();
        }

        updateMoveCount(0);

        getPowerupCount();
        teardownPowerupState();
        powerupManager.cancelPowerup();
        updatePowerupState();

        // reset the timer if it's enabled
        if(timeTrialEnabled){
            timer.cancel();
            setupTimer();
            timer.start();
        }
    }

    /* goes through the game buttons to determine if all buttons on the screen
     * that count for the win condition are lit up. */
    protected boolean levelIsComplete(){

        boolean hasWon = true;

        for(IGameButton gameButton : gameButtons){

            if(!gameButton.ignoreForWinCondition() && !gameButton.isLitUp()){
                hasWon = false;
                break;
            }
        }
        return hasWon;
    }

    // goes through heartbuttons and sees if any has failed
    // if so, returns true. if not, return false. if the level
    // doesn't have heartbuttons, false will be returned.
    protected boolean haveFailedLevel(){
        boolean failed = false;

        if(heartButtons.size() > 0){
            for(HeartButton button : heartButtons){
                if(button.getCurrentDurability() <= 0){
                    failed = true;
                    break;
                }
            }
        }
        return failed;
    }

    // Creates an alert dialog that displays a message saying that the user failed
    // the level. From there, depending on what the user selects, the screen will
    // refresh to the level itself or go back to the level select activity.
    protected void levelFailed(){
        if(timeTrialEnabled) timer.cancel();
        lastTimerTime = 0;
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.level_failed))
                .setMessage(getResources().getString(R.string.level_try_again))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        resetLevelButton(null);
                    }})
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }})
                .setIcon(android.R.drawable.ic_delete)
                .setCancelable(false)
                .show();
    }

    /**
     * The score is stored under the same move-limit and time-trial flags that getHighScore reads,
     * so each mode keeps its own record. Tutorial flags are cleared only here, so the tutorials
     * keep showing until such a level is actually completed.
     */
    protected void levelComplete(){
        levelIsCompleted = true;

        // stop the timer for good
        if(timeTrialEnabled) timer.cancel();
        lastTimerTime = 0;

        // gets the current level # from the level ID String
        int currLevel = Util.getLevelFromString(Util.getIDAsString(this, levelID));

        // records the completed level and its move count in the player stats
        PlayerStats.levelComplete(currLevel, numMoves, moveLimitEnabled, timeTrialEnabled);

        // if it's the first time they completed a level, clear the first-time flag
        if(SettingsHelper.getInstance().getFirstTimePlaying()){
            SettingsHelper.getInstance().setFirstTimePlaying(false);
        }

        // if the level being completed has an object with durability, and
        // it's the player's first time encountering a button with durability,
        // then this condition will evaluate to true
        if(hasButtonWithDurability &&
                SettingsHelper.getInstance().getFirstDurabilityEncounter()){
            SettingsHelper.getInstance().setFirstDurabilityEncounter(false);
        }

        //checks to see if it's the first time that the user encountered the power-up
        //logic is 1) if orig count > 0 and 2) if the tutorial isn't done.  If these both are true, set tut bool to done
        boolean hasFinishedDeletePowerup = SettingsHelper.getInstance().hasFinishedDeletePowerupTutorial();
        boolean hasFinishedLockPowerup = SettingsHelper.getInstance().hasFinishedLockPowerupTutorial();
        boolean hasFinishedLowerPowerup = SettingsHelper.getInstance().hasFinishedLowerDurabilityPowerupTutorial();

        if(powerupManager.getOrigDeleteCount() > 0 && !hasFinishedDeletePowerup){SettingsHelper.getInstance().deletePowerupTutorialFinished();}
        if(powerupManager.getOrigLockCount() > 0 && !hasFinishedLockPowerup){SettingsHelper.getInstance().lockPowerupTutorialFinished();}
        if(powerupManager.getOrigLowerDurabilityCount() > 0 && !hasFinishedLowerPowerup){SettingsHelper.getInstance().lowerDurabilityPowerupTutorialFinished();}

        // Displays an alert dialog to the user telling them that they've finished the level. It asks them
        // if they would like to go to the next level. They can reply through the 2 buttons (positive and negative).
        // If they reply positive, they'll go to the next level.  Otherwise, they'll finish back to level select.
        new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.level_complete))
            .setMessage(getResources().getString(R.string.level_go_to_next))
            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    nextLevel();
                }
            })
            .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .show();
    }

    // Uses the Util class to find the next levelID and creates a new intent to navigate to that level.
    protected void nextLevel() {
        finish();
        int nextLevelID = Util.getNextLevelID(this, levelID);
        // nextID will be 0 if there are no levels after the current one
        if (nextLevelID != 0) {
            Intent intent = new Intent(this, LevelOneActivity.class);
            intent.putExtra("id", nextLevelID);
            startActivity(intent);
        }
    }

    // Updates the high score text on the screen with
    // the current high score for that level.
    protected void getHighScore(){

        // gets the current level # from the level ID String
        int currLevel = Util.getLevelFromString(Util.getIDAsString(this, levelID));

        int highScore = PlayerStats.getHighScore(currLevel, moveLimitEnabled, timeTrialEnabled);

        // sets the highscore in the footer view
        TextView highScoreText = findViewById(R.id.game_footer).findViewById(R.id.highScoreNum);
        highScoreText.setText(Integer.toString(highScore));
    }

    /**
     * The level number comes from the resource entry name of levelID and selects this level's
     * entry in level_metadata.json.
     */
    protected void getLevelData() {
        int currLevel = Util.getLevelFromString(Util.getIDAsString(this, levelID));

        try {
            InputStream in = getAssets().open("level_metadata.json");
            this.levelData = new LevelData(currLevel, in);
        } catch (IOException e) {
            // TODO: not a great solution but something
        }

        this.setTitle(getString(R.string.level_header, currLevel));
    }

    //called when the delete powerup button is used
    public void deletePowerup(View v){
        setupPowerupState();
        powerupManager.processPowerup(Constants.POWERUP_DELETE);
    }

    //called when the lock powerup button is used
    public void lockPowerup(View v){
        setupPowerupState();
        powerupManager.processPowerup(Constants.POWERUP_LOCK);
    }

    //called when the lower durability powerup button is used
    public void lowerDurabilityPowerup(View v){
        setupPowerupState();
        powerupManager.processPowerup(Constants.POWERUP_LOWER_DURABILITY);
    }

    //if the user is using a power up, a click on the screen cancels it
    public void screenClick(View v){
        if(usingPowerup){
            teardownPowerupState();
            powerupManager.cancelPowerup();
        }
    }

    private void setupPowerupState() {
        usingPowerup = true;

        // A semi-transparent grey background signals that the next button tap applies the powerup.
        // teardownPowerupState restores opaque white.
        findViewById(android.R.id.content).getRootView().setBackgroundColor(0x80666666);
    }

    private void teardownPowerupState() {
        usingPowerup = false;

        findViewById(android.R.id.content).getRootView().setBackgroundColor(Color.WHITE);
    }

    //determines if any button is lockable
    //TODO do we need a ! array is empty test?
    private boolean isAtLeastOneButtonLockable(){
        boolean result = false;
        for (GameButton gameButton : gameButtons){
            if(!gameButton.ignoreForWinCondition() && gameButton.canLock()){
                result = true;
                break;
            }
        }
        return result;
    }

    //determines if any button has durability
    private boolean doesAtLeastOneButtonHaveDurability(){
        boolean result = false;
        for (GameButton gameButton : gameButtons){
            if(!gameButton.ignoreForWinCondition() && gameButton.getOriginalDurability() > 0){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * numMoves and the label are always written together. The reset path passes 0 here.
     */
    private void updateMoveCount(int newValue) {
        numMoves = newValue;
        moveCount.setText(Integer.toString(newValue));
    }

    /**
     * The old timer is cancelled and the new one replaces the field so that later cancels reach
     * it, and only one countdown runs. lastTimerTime is zeroed afterwards, and the new timer's
     * ticks set it again, so a second resume without ticks does not restart the countdown. A
     * finished countdown, a won level and a failed one leave 0 and are never restarted.
     */
    private void restoreTimer(){
        if(timeTrialEnabled && lastTimerTime > 0){
            timer.cancel();
            timer = new CountDownTimer(lastTimerTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    lastTimerTime = millisUntilFinished; // saves the time in case we're paused
                    long secondsTotal = millisUntilFinished / 1000;
                    String minutes = Long.toString(secondsTotal / 60);
                    // this modulus operator still needs to be run in order to properly display seconds
                    String seconds = Long.toString(secondsTotal % 60);

                    // exception case for proper formatting when displaying seconds
                    if ((secondsTotal % 60) < 10) {
                        seconds = "0" + seconds;
                    }

                    timerText.setText(minutes + ":" + seconds);
                }

                public void onFinish() {
                    lastTimerTime = 0;
                    timerText.setText("0:00");
                    levelFailed();
                }
            }.start();
        }
        lastTimerTime = 0;
    }

    //loads the tutorials when the level is created
    private void loadTutorials(){
        loadPowerupTutorial();
        loadDurabilityTutorial();
    }
    //loads the pop-up the first time you encounter a power-up
    private void loadPowerupTutorial(){
        boolean hasFinishedDeletePowerup = SettingsHelper.getInstance().hasFinishedDeletePowerupTutorial();
        boolean hasFinishedLockPowerup = SettingsHelper.getInstance().hasFinishedLockPowerupTutorial();
        boolean hasFinishedLowerPowerup = SettingsHelper.getInstance().hasFinishedLowerDurabilityPowerupTutorial();

        //all need to be true to show the power-up info
        boolean neverUsedPowerupBefore = (!hasFinishedDeletePowerup && !hasFinishedLockPowerup && !hasFinishedLowerPowerup);

        //check to see if this level has any power-ups at all
        //create a bool, which will be true if any count is greater than 0
        boolean levelHasPowerups = ((powerupManager.getOrigDeleteCount() > 0 || powerupManager.getOrigLockCount() > 0 || powerupManager.getOrigLowerDurabilityCount() > 0));

        //only show the power-up tutorial if they never used one AND if this level has a powerup
        if(levelHasPowerups && neverUsedPowerupBefore){
            //pop-up alert
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.check_it))
                    .setMessage(getResources().getString(R.string.tut_powerup))
                    .setNeutralButton(getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }
    //loads the pop-up the first time you encounter a button with durability
    private void loadDurabilityTutorial(){
        // if the level has an object with durability, and
        // it's the player's first time encountering a button with durability,
        // then this condition will evaluate to true
        if(hasButtonWithDurability &&
                SettingsHelper.getInstance().getFirstDurabilityEncounter()){
            //pop-up alert
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.check_it))
                    .setMessage(getResources().getString(R.string.tut_durability))
                    .setNeutralButton(getResources().getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }
}
