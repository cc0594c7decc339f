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
   * Rebuilds the adapter and keeps the first visible row in place.
   */
  public void run()
  {
    int i = this.owner.listView.getFirstVisiblePosition();
    this.owner.listView.setAdapter();
    this.owner.listView.setSelection(i);
  }
}
