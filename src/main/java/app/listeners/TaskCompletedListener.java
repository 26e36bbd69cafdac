/*
 * Callback interface that receives a boolean result together with a status string and a short
 * text.
 */
package app.listeners;

public interface TaskCompletedListener {

    void onTaskCompleted(boolean result, String status, String shorttext);

}
