/*
 * Declares something that takes tasks, where each task gives back an Object result.
 */
package app.task;

public interface Executor {
    Object submit(Task task);

    public interface Task {
        Object execute();
    }
}
