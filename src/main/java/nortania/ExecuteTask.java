/*
 * Menu action that runs the owning view's selection through a new task executor in default mode.
 */
package nortania;

class ExecuteTask extends MenuAction {
   final TaskView owner;

   ExecuteTask(TaskView owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   protected void execute() {
      // The selection is read each time the action fires, not when it is built.
      new TaskExecutor(this.owner.context, this.owner.target, this.owner.getSelection()).run(ExecutionMode.DEFAULT);
   }
}
