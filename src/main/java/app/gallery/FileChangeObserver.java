/*
 * Watches one path through Android's FileObserver, logs each event it receives and asks the
 * gallery owner to reload its files on change events. Watching starts only when the inherited
 * startWatching() is called, and onEvent then runs once for each event.
 */
package app.gallery;

import android.os.FileObserver;

import app.util.AppLog;

public class FileChangeObserver extends FileObserver {
   /**
    * Must be a MediaGallery.ChangeListener, because onEvent casts it to reach its owner; any other
    * Listener throws ClassCastException there.
    */
   public Listener listener;
   
    public FileChangeObserver(String pathToWatch, Listener listener)
    {
        super(pathToWatch);
        this.listener = listener;
    }
    
    @Override public void onEvent(int event, String path) {
        AppLog.log("observer","FileObserver#onEvent");
        AppLog.log("observer","#onEvent="+event+" #path= "+path);
        // the cases fall through on purpose: each logs itself and every label below it
        switch (event)
        {
           case FileObserver.ACCESS :
               AppLog.log("observer","ACCESS");
               
           case FileObserver.CLOSE_NOWRITE :
               AppLog.log("observer","CLOSE_NOWRITE");
             
           case FileObserver.CLOSE_WRITE :
               AppLog.log("observer","CLOSE_WRITE");
               
           case FileObserver.OPEN :
               AppLog.log("observer","OPEN");
               break;
               
          // From MOVED_FROM down to ATTRIB every label runs on into the reload: MOVED_FROM logs
          // seven names and then calls loadFiles, while ATTRIB logs one.
          case FileObserver.MOVED_FROM :
               AppLog.log("observer","MOVED_FROM");
          case FileObserver.MOVED_TO :
               AppLog.log("observer","MOVED_TO");
          case FileObserver.CREATE :
              AppLog.log("observer","CREATE");
          case FileObserver.DELETE :
              AppLog.log("observer","DELETE");
          case FileObserver.MOVE_SELF :
              AppLog.log("observer","MOVE_SELF");
          case FileObserver.MODIFY :
              AppLog.log("observer","MODIFY");
          case FileObserver.ATTRIB :
              AppLog.log("observer","ATTRIB");
              ((MediaGallery.ChangeListener) listener).owner.loadFiles();
               break;
            // DELETE_SELF only logs, and an event code that matches no label produces just the two
            // log lines above.
            case FileObserver.DELETE_SELF:
               AppLog.log("observer","DELETE_SELF");
               break;
        }
    }
    
    public static interface Listener {
    }
}
