/*
 * Adapts six kinds of timed objects to BaseEventListener: typeId decides how target is cast and
 * read in getDuration. For types 2 and 5, onUpdate also marks the target as having received an
 * event after the base handling.
 */
package com.welnevo;

import android.os.SystemClock;

// Reports the elapsed time of the target selected by typeId.
public final class DelegatingTimer extends BaseEventListener {
  public final int typeId;
  public final Object target;

  @Override
  public void onUpdate(EventSink event) {
    switch (this.typeId) {
      case 2: {
        super.onUpdate(event);
        ((ForegroundTimer) target).received = true;
        return;
      }
      case 5: {
        super.onUpdate(event);
        ((TimedEvent) target).eventReceived = true;
        return;
      }
      default: super.onUpdate(event);
    }
  }

  public DelegatingTimer(Object target, ActionCallback actionCallback, int typeId){
    super(actionCallback);
    this.typeId = typeId;
    this.target = target;
    
  }

  @Override
  public final long getDuration() {

    // The target must be the class matching typeId, or the cast throws ClassCastException; typeId
    // 5 and any value outside 0 to 4 read a TimedEvent.
    switch (this.typeId) {


                          case 0: {

        return ((TimedTask) this.target).getElapsedTime();

                           }

            case 1: {

        return ((TimedOperation) this.target).getTimeElapsed();

                           }

            case 2: {

        return ((ForegroundTimer) this.target).getForegroundDuration();

                           }

            case 3: {

        return ((TimedJob) this.target).getTimeSinceStart();

                           }

            case 4: {

        TimedSession session = (TimedSession) this.target;

        // Elapsed time since the session start, in the milliseconds of
        // SystemClock.elapsedRealtime.
        return SystemClock.elapsedRealtime() - session.startElapsedRealtime;


                           }

            default: {

        return ((TimedEvent) this.target).getEventDuration();

                          }

        }
  }
}
