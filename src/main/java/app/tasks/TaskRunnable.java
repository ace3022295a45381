/*
 * Runs a stored Action on one of three handlers, chosen by the int type given at construction: 0
 * goes to DefaultTaskExecutor.a, 1 to UiThreadHandler.a, and any other value to wg.a.
 */
package app.tasks;

import com.yandex.div.histogram.DefaultTaskExecutor;
import com.yandex.div.internal.util.UiThreadHandler;

import yads.wg;

import a7.Action;

public final class TaskRunnable implements Runnable {
   public final int type;
   public final Action task;

   public TaskRunnable(int type, Action task) {
      this.type = type;
      this.task = task;
   }

   public final void run() {
      Action task = this.task;
      // Values other than 0 and 1, including negative ones, all take the default branch.
      switch(this.type) {
      case 0:
         DefaultTaskExecutor.a(task);
         return;
      case 1:
         UiThreadHandler.a(task);
         return;
      default:
         wg.a(task);
      }
   }
}
