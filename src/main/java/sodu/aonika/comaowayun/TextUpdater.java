/*
 * Shows the loaded text in the text activity's view; it runs on whatever thread the handler posts
 * to.
 */
package sodu.aonika.comaowayun;

class TextUpdater implements Runnable {
    final FileLoader owner;
    private final StringBuffer text;

    TextUpdater(FileLoader fileLoader, StringBuffer text) {
        owner = fileLoader;
        this.text = text;
    }

    @Override
    public void run() {
        owner.owner.textView.setText(text);
    }
}
