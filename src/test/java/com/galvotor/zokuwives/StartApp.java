/*
 * Launches the app, then prints the view tree under the content frame depth-first, one indented
 * line per view, and the preferences that prefs() returns.
 */
package com.galvotor.zokuwives;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/** The README's start: launches the app and prints what it shows. Not part of the test run. */
public class StartApp extends AppTestBase {

    private static void print(View view, String indent) {
        // Both INVISIBLE and GONE print as hidden.
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + " at " + view.getLeft() + "," + view.getTop() + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        // Each child gets two more spaces of indent, so nesting depth shows as indentation.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() {
        launch();
        System.out.println("On screen:");
        // android.R.id.content is the frame that holds what the activity set as its content view.
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("Cocos2dxPrefsFile: " + prefs().getAll());
    }
}
