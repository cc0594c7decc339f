package sodu.aonika.comaowayun;

class TitleUpdateTask implements Runnable {
    final MainView view;

    TitleUpdateTask(MainView mainView) {
        this.view = mainView;
    }

    @Override
    public void run() {
        // String.valueOf makes a null sdCardPath show as "null" in the title.
        MainView.mainView.setTitle(new StringBuilder(String.valueOf(this.view.sdCardPath)).append("/AndroZip").toString());
    }
}
