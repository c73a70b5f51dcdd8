package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of every store page. The host drives a page through a few lifecycle steps; the pages and
 * their callers name the same step in several ways, so a step's other names hand on to the name
 * that the step's pages override.
 */
public abstract class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Creation.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void init(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void onTabCreate(Bundle savedInstanceState) {
        init(savedInstanceState);
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void setupAdapter() {
    }

    // Loading and reloading the content.
    public void update() {
    }

    public void startLoading() {
        update();
    }

    public void refresh() {
        update();
    }

    public void onTabReset() {
        refresh();
    }

    // Shown, hidden.
    public void onStart() {
    }

    public void onShow() {
        onStart();
    }

    public void onResume() {
    }

    public void onTabResume() {
        onResume();
    }

    protected void onHide() {
    }

    protected void onStop() {
    }

    public void onPause() {
    }

    public void onTabPause() {
        onPause();
    }

    // Released.
    public void onDestroy() {
    }

    public void release() {
        onDestroy();
    }

    public void onDetach() {
        onDestroy();
    }

    public void onTabDestroy() {
        onDestroy();
    }

    public void onDetachScope() {
    }

    // The applied theme.
    public void setCurrentTheme(String packageName) {
    }

    public void setCurrentPackage(String packageName) {
        setCurrentTheme(packageName);
    }

    // Results of the activities a page starts.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
