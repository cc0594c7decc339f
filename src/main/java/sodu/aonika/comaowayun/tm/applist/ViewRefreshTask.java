package sodu.aonika.comaowayun.tm.applist;

class ViewRefreshTask
  implements Runnable
{
  final CpuRefreshTask owner;
  
  ViewRefreshTask(CpuRefreshTask paramCpuRefreshTask)
  {
    this.owner = paramCpuRefreshTask;
  }
  
  /**
   * Rebuilds the adapter and restores scroll. Position 0 stays 0; any other moves one row on, e.g.
   * first visible 4 gives selection 5.
   */
  public void run()
  {
    int i = this.owner.listView.getFirstVisiblePosition();
    this.owner.listView.setAdapter();
    if (i == 0) {
      this.owner.listView.setSelection(i);
    } else {
      this.owner.listView.setSelection(i + 1);
    }
  }
}
