package jc.lib.lang.task;

import jc.lib.lang.thread.event.JcEvent;

/** Queue the tasks report their progress to (JcTask.run(queue)). */
public class JcTaskQueue {
	public final JcEvent<JcTaskEvent> EVENT_UPDATE = new JcEvent<>();
}
