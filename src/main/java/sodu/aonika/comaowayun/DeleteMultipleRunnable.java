package sodu.aonika.comaowayun;

import sodu.aonika.comaowayun.util.OperationState;

class DeleteMultipleRunnable implements Runnable {
	final MainView owner;
	
	DeleteMultipleRunnable(MainView o) { owner=o; }
	
	@Override
	public void run() {
		// The state is set and pushed before deleteFiles is called, so it is already in place when
		// the selected files are handed over.
		MainView.viewState = OperationState.DELETE_MULTIPLE;
		owner.viewStateStack.push(MainView.viewState);
		if (owner.gridMode)
			owner.fileManager
					.deleteFiles(owner.unzipGView
							.getFilesToPack(false),
							MainView.mainView);
		else
			owner.fileManager
					.deleteFiles(owner.unzipLView
							.getFilesToPack(false),
							MainView.mainView);
	}
}
