/*
 * Runs on the text activity's handler and replaces the shown text with the error string.
 */
package sodu.aonika.comaowayun;

class ErrorTextUpdater implements Runnable {
    final FileLoader owner;

    ErrorTextUpdater(FileLoader fileLoader) {
        owner = fileLoader;
    }

    @Override
    public void run() {
        owner.owner.textView.setText(R.string.error);
    }
}
