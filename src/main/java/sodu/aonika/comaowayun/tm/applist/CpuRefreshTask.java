/*
 * One step of the repeating CPU refresh. It posts a ViewRefreshTask to the view's handler to
 * rebuild the adapter, starts a new CpuSampleThread for background sampling, and reposts the
 * view's current cpuUpdateTask 5000 ms later unless TaskManagerMain is paused. While the view is
 * detached its handler is null, and only the sampling and rescheduling take place.
 */
package sodu.aonika.comaowayun.tm.applist;

class CpuRefreshTask
  implements Runnable
{
  final AppsTaskListView listView;
  
  CpuRefreshTask(AppsTaskListView paramAppsTaskListView)
  {
    this.listView = paramAppsTaskListView;
  }
  
  public void run()
  {
    if (this.listView.getHandler() != null) {
      this.listView.getHandler().post(new ViewRefreshTask(this));
    }
    Thread localThread = new CpuSampleThread(this);
    if (!localThread.isAlive()) {
      try
      {
        localThread.start();
      }
      catch (IllegalThreadStateException localIllegalThreadStateException) {}
    }
    // Once paused, the chain stops here; onResume starts a new one through updateCPU.
    if (!TaskManagerMain.paused) {
      this.listView.postDelayed(this.listView.cpuUpdateTask, 5000L);
    }
  }
}
