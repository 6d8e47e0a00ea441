package com.pelbedex.king.zakirnaik;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The launcher screen, the bottom bar's first tab. ActivityOne, the second tab, is this screen with
 * its own tab checked.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Index of this screen's item in the bottom bar.
     */
    int tab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.getMenu().getItem(tab).setChecked(true);

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Class<?> screen;
                        switch (item.getItemId()) {
                            case R.id.ic_android:
                                screen = MainActivity.class;
                                break;
                            case R.id.ic_arrow:
                                screen = ActivityOne.class;
                                break;
                            default:
                                screen = ActivityTwo.class;
                                break;
                        }
                        // The tab of this screen starts nothing; the others are brought to the
                        // front as ActivityTwo does it.
                        if (screen != MainActivity.this.getClass()) {
                            Intent intent = new Intent(MainActivity.this, screen);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                        return false;
                    }
                });
    }
}
