/*
 * Runs one worker thread that takes ScheduledTask objects from a TaskQueue ordered by compare,
 * executes each inline or on a TaskPool, and puts back any task that is neither done nor
 * cancelled. Failures and other Event objects enter an EventDispatcher through onTaskDone, and
 * drainQueue delivers them to the EventProcessor registered under the event's target id, or to the
 * first processor that accepts it when that id is 0. As a BroadcastReceiver it arms AlarmManager
 * alarms and wakes the worker by interrupting it. getInstance builds the shared instance and calls
 * register, which must run before the alarm methods can act because it creates the alarm manager
 * and pending intents. Outgoing packets are wrapped and kept in a registry until submit(Packet)
 * removes them.
 */
package com.igexin.base.core.task;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.base.core.net.NetworkTask;
import com.igexin.conn.task.ConnectionManager;
import com.igexin.base.core.task.event.Event;
import com.igexin.base.core.task.event.EventProcessor;
import com.igexin.base.core.task.event.TaskListener;
import com.igexin.base.core.task.event.TaskTrigger;
import com.igexin.push.protocol.connection.ConnectTask;
import com.igexin.push.protocol.connection.ReconnectTask;
import com.igexin.push.protocol.message.ClientPacket;
import com.igexin.push.protocol.message.JsonPacket;
import com.igexin.push.protocol.message.PriorityPacket;
import com.igexin.push.util.CacheInfo;
import com.igexin.base.core.packet.incoming.ReceivedPacket;
import com.igexin.base.engine.task.Envelope;
import com.igexin.base.framework.registry.Entry;
import com.igexin.base.framework.registry.Registry;
import com.igexin.conn.task.Packet;
import com.igexin.push.connection.ConnectOption;
import com.igexin.push.connection.PacketFactory;
import com.igexin.push.core.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Schedules tasks on a worker thread, runs pooled tasks and delivers events to the registered processors.
 */
public class TaskScheduler
		extends BroadcastReceiver
		implements Comparator
{
	public static final String EMPTY = "";
	public static final String BLANK = "";

	public static final String NONE = "";
	public static final String EMPTY_TEXT = "";

	public static final byte STATE_MIN = Byte.MIN_VALUE;

	/**
	 * Worker states in SchedulerThread.run: STATE_RUN prepares the polled task, STATE_IDLE
	 * executes it, STATE_POLL fetches the next one and STATE_CHECK delivers pending events;
	 * STATE_IDLE also serves as the plain zero in priority, id and time checks.
	 */
	public static final byte STATE_RUN = -1;

	public static final byte STATE_IDLE = 0;

	public static final byte STATE_POLL = 1;

	public static final byte STATE_CHECK = 2;

	public static final byte LIMIT_7 = 7;

	/**
	 * Set true by register and by one broadcast and false by another; scheduleAlarm does nothing
	 * while it is false.
	 */
	public volatile boolean active;

	public String alarmAction;

	public AlarmManager alarmManager;

	public PendingIntent alarmPendingIntent;

	public Intent alarmIntent;

	public Intent timerIntent;

	public PendingIntent timerPendingIntent;

	public volatile long lastWakeTime;

	public PowerManager powerManager;

	public static final String TAG = TaskScheduler.class.getName();

	/**
	 * Guards the tasks map in putTask and drainQueue.
	 */
	public final ReentrantLock lock = new ReentrantLock();

	/**
	 * Lets register run its body once, so worker.start is never called a second time, which would
	 * throw IllegalThreadStateException.
	 */
	public boolean initialized = false;

	/**
	 * Processors keyed by their getId value; LIMIT_7 is only the initial capacity.
	 */
	public final HashMap<Long, EventProcessor> tasks = new HashMap<Long, EventProcessor>(LIMIT_7);

	public final TaskQueue<ScheduledTask> queue = new TaskQueue<ScheduledTask>(TaskScheduler.this, this);

	/**
	 * Events waiting for drainQueue; connect and reconnect tasks call block on it, and delivering
	 * a ClientPacket calls unblock.
	 */
	public final EventDispatcher dispatcher = new EventDispatcher();

	public final SchedulerThread worker = new SchedulerThread();

	/**
	 * 2000 ms, added to the current time when an alarm is asked for at a negative time.
	 */
	public static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(2);

	/**
	 * Publishes this instance through the static ScheduledTask.scheduler field, so a later
	 * construction replaces the earlier one there.
	 */
	public TaskScheduler() {
		ScheduledTask.scheduler = this;
	}

	/**
	 * Does nothing until register has built alarmPendingIntent; every failure is swallowed.
	 */
	public final void cancelAlarm() {
		try {
			if (alarmPendingIntent != null) {
				alarmManager.cancel(alarmPendingIntent);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Example: (2, TimeUnit.SECONDS) stores 2000 in worker.delayMillis.
	 */
	private void setWorkerDelay(int delay, TimeUnit unit) {
		worker.delayMillis = TimeUnit.MILLISECONDS.convert(delay, unit);
	}

	/**
	 * When CacheInfo does not disable alarms, gets the system services, registers this receiver
	 * for five intent filters and builds both pending intents; the worker starts in either case.
	 * With alarms disabled, alarmManager and both pending intents stay null.
	 */
	private void register(Context ctx) {
		if (!initialized) {
			if (!CacheInfo.isAlarmDisabled()) {
				powerManager = (PowerManager) ctx.getSystemService(StringDecoder._se_v1("").intern());

				active = true;

				alarmManager = (AlarmManager) ctx.getSystemService(StringDecoder._se_v1("").intern());

				String alarmPrefix = StringDecoder._se_v1("").intern();
				ctx.registerReceiver(this, new IntentFilter(alarmPrefix + ctx.getPackageName()));
				ctx.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern() + ctx.getPackageName()));
				ctx.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
				ctx.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));

				alarmAction = StringDecoder._se_v1("").intern() + ctx.getPackageName();
				ctx.registerReceiver(this, new IntentFilter(alarmAction));

				// Uses the same action as the first filter registered above, so the fired alarm
				// comes back to this receiver's onReceive.
				alarmIntent = new Intent(alarmPrefix + ctx.getPackageName());
				// Request code hashCode() here and hashCode() + 2 for the timer keep the two
				// PendingIntents distinct, so FLAG_UPDATE_CURRENT on one cannot replace the other.
				alarmPendingIntent = PendingIntent.getBroadcast(ctx, hashCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				hashCode();

				// Its action is alarmAction, registered above, so the timer broadcast reaches the
				// alarmAction branch of onReceive.
				timerIntent = new Intent(alarmAction);
				timerPendingIntent = PendingIntent.getBroadcast(ctx, hashCode() + 2, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				hashCode();
			}

			worker.start();
			try {
				Thread.yield();
			} catch (Throwable e) {
			}
			initialized = true;
		}
	}

	/**
	 * A negative type marks a ScheduledTask: a failed task is not offered to the processor, and an
	 * accepted one is finished here. Types from 0 up to Integer.MAX_VALUE - 1 go straight to
	 * process. Integer.MIN_VALUE and Integer.MAX_VALUE reach no processor and return false.
	 * Example: type -3 with hasError set returns false, and drainQueue then finishes it.
	 */
	private static boolean dispatchTo(Event e, EventProcessor taskProcessor) {
		boolean out = false;
		if ((e.getType() > Integer.MIN_VALUE) && (e.getType() < STATE_IDLE)) {
			ScheduledTask task = (ScheduledTask) e;
			if (!task.hasError) {
				out = taskProcessor.process(e);
			}
			if (out) {
				task.finish();
			}
		} else if ((e.getType() >= STATE_IDLE) && (e.getType() < Integer.MAX_VALUE)) {
			out = taskProcessor.process(e);
		}
		return out;
	}

	/**
	 * Uses TaskQueue.insert instead of enqueue, so submit's priority rules are not applied.
	 */
	private boolean addToQueue(ScheduledTask task) {
		return (queue != null) && queue.insert(task);
	}

	/**
	 * Fills the task's id, type, attachment, listener, delay (in milliseconds) and trigger, then
	 * queues it through submit with b2 as its urgency.
	 */
	private boolean scheduleTask(ScheduledTask task, boolean b2, int taskId, long timeBase, byte type, Object attachment, TaskListener callerRef, int repeat, TaskTrigger trigger) {
		task.taskId = taskId;
		task.setType(type);
		task.attachment = attachment;
		task.listener = callerRef;
		task.setDelay(timeBase, TimeUnit.MILLISECONDS);
		task.setTrigger(repeat, trigger);

		return submit(task, b2);
	}

	private boolean removeByClass(Class cls) {
		return (queue != null) && queue.removeOfClass(cls);
	}

	/**
	 * Clears the backing elements directly and reports true whenever the queue exists.
	 */
	private boolean clearQueue() {
		if (queue != null) {
			queue.elements.clear();
			return true;
		}
		return false;
	}

	/**
	 * Arms a wall-clock wakeup alarm at triggerTimeAbsolute milliseconds since the epoch; does
	 * nothing while active is false or before register created alarmPendingIntent.
	 */
	@TargetApi(19)
	public final void scheduleAlarm(long triggerTimeAbsolute) {
		if (!active)
			return;

		LogUtil.log(StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerTimeAbsolute)));

		// Example: -1 becomes now + 2000 ms.
		if (triggerTimeAbsolute < 0) {
			triggerTimeAbsolute = System.currentTimeMillis() + RETRY_DELAY_MS;
		}
		try {
			if (alarmPendingIntent != null) {
				try {
					// setExact needs API 19; any Throwable from it, including a missing method,
					// falls back to the inexact set.
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeAbsolute, alarmPendingIntent);
				} catch (Throwable e) {
					alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeAbsolute, alarmPendingIntent);
				}
			}
		} catch (Throwable throwable) {
			LogUtil.log(StringDecoder._se_v1("").intern() + throwable.toString());
		}
	}

	/**
	 * Adds a processor under its id and returns false for a duplicate id, keeping the first one.
	 * tryLock makes it return false instead of waiting when another thread holds the lock, e.g.
	 * while drainQueue delivers; a processor calling it from inside process succeeds, because the
	 * lock is reentrant.
	 */
	public final boolean putTask(EventProcessor taskProcessor) {
		boolean b2 = false;

		ReentrantLock lock = this.lock;

		if (lock.tryLock()) {
			try {
				if (!tasks.containsKey(taskProcessor.getId())) {
					tasks.put(taskProcessor.getId(), taskProcessor);
					b2 = true;
				}
			} catch (Throwable e) {
				LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
				b2 = false;
			} finally {
				lock.unlock();
			}
		}
		return b2;
	}

	/**
	 * Done or cancelled tasks are refused. With b2, a NetworkTask carrying a PriorityPacket gets
	 * Integer.MAX_VALUE and any other task the next sequence value (5 becomes 6), so among tasks
	 * with the same trigger time the later urgent one sorts first; without b2 the priority is 0.
	 */
	public final boolean submit(ScheduledTask task, boolean b2) {
		if (task.done || task.cancelled) {
			return false;
		}

		TaskQueue<ScheduledTask> taskQueue = queue;

		if (task instanceof NetworkTask && ((NetworkTask) task).packet instanceof PriorityPacket) {
			task.priority = b2 ? Integer.MAX_VALUE : STATE_IDLE;
		} else {
			task.priority = b2 ? taskQueue.sequence.incrementAndGet() : STATE_IDLE;
		}

		return taskQueue.enqueue(task);
	}

	/**
	 * Refuses released tasks. Only b2 true with b3 false runs the task at once on the caller's
	 * thread; every other pair queues it, urgently only when both are true, e.g. (false, true)
	 * queues it at priority 0.
	 */
	public final boolean submitTask(ScheduledTask task, boolean b2, boolean b3) {
		if (task.released) {
			return false;
		}
		if (b2 && !b3) {
			task.prepare();
			try {
				task.executeTask();
				task.afterExecute();
			}
			catch (Exception e) {

				// The error is kept on the task and the task itself is queued as an event, so
				// processors see the failure; the interrupt then wakes the worker to deliver it.
				task.hasError = true;
				task.error = e;

				task.handleException();
				task.onFailed();

				onTaskDone(task);
				interruptWorker();

				return false;
			}
			finally {
				if (!task.hasError)
					task.finish();
			}
			return true;
		} else {
			// Here b2 and b3 are not both (true, false), so the task is queued.
			return submit(task, b3 && b2);
		}
	}

	/**
	 * Queues an event for dispatch to the registered processors.
	 * @param e the event
	 * @return <tt>true</tt> if the event was queued
	 * @throws ClassCastException if the object is not an {@link Event}
	 */
	public final boolean onTaskDone(Object e) {
		// A null argument is refused before any logging.
		if (e == null) {
			return false;
		}

		e.hashCode();
		try {
			if (e instanceof JsonPacket) {
				e.hashCode();
			}
		} catch (Exception ex) {
		}

		e.hashCode();
		LogUtil.log(StringDecoder._se_v1("").intern() + e.getClass().getName() + StringDecoder._se_v1("").intern() + e.hashCode());

		if (e instanceof Event) {

			Event evt = (Event) e;

			// Invalid events are dropped; others are marked unprocessed until drainQueue takes
			// them.
			if (evt.isInvalid()) {
				return false;
			} else {
				evt.setProcessed(false);
			}

			// Connect and reconnect tasks block the dispatcher before they are added; drainQueue
			// unblocks it after it delivers a ClientPacket.
			if (e instanceof ReconnectTask || e instanceof ConnectTask) {
				dispatcher.block();
				LogUtil.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
			}

			dispatcher.add(evt);
		} else {
			// Any non-null object that is not an Event ends here.
			throw new ClassCastException(StringDecoder._se_v1("").intern());
		}

		return true;
	}

	/**
	 * Interrupting is how the worker is woken; no new interrupt is raised while the flag from an
	 * earlier one is still set.
	 */
	public final void interruptWorker() {
		if (worker != null && !worker.isInterrupted()) {
			worker.interrupt();
		}
	}

	/**
	 * Like scheduleAlarm but with the timer intent. It checks CacheInfo instead of active, because
	 * register creates alarmManager only when that check is false, and it ignores every failure.
	 */
	@TargetApi(19)
	public final void setTimer(long triggerTimeAbsolute) {
		if (CacheInfo.isAlarmDisabled())
			return;

		LogUtil.log(StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerTimeAbsolute)));

		if (triggerTimeAbsolute < 0) {
			triggerTimeAbsolute = System.currentTimeMillis() + RETRY_DELAY_MS;
		}

		try {
			try {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTimeAbsolute, timerPendingIntent);
			} catch (Exception e) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeAbsolute, timerPendingIntent);
			}
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Orders the queue: earlier triggerTime first, then higher priority, then earlier enqueueTime,
	 * then by hash code. Example: both at triggerTime 1000 with priorities 6 and 0, the task with
	 * 6 sorts first.
	 */
	@Override
	public int compare(Object taskA, Object taskB) {
		return compareTasks((ScheduledTask) taskA, (ScheduledTask) taskB);
	}

	private static int compareTasks(ScheduledTask taskA, ScheduledTask taskB) {
		if (taskA.triggerTime < taskB.triggerTime) {
			return -1;
		} else if (taskA.triggerTime > taskB.triggerTime) {
			return 1;
		} else if (taskA.priority > taskB.priority) {
			return -1;
		} else if (taskA.priority < taskB.priority) {
			return 1;
		} else if (taskA.enqueueTime < taskB.enqueueTime) {
			return -1;
		} else if (taskA.enqueueTime > taskB.enqueueTime) {
			return 1;
		} else {
			return taskA.hashCode() - taskB.hashCode();
		}
	}

	/**
	 * No effect until register has built timerPendingIntent.
	 */
	public final void cancelTimer() {
		try {
			if (timerPendingIntent != null) {
				alarmManager.cancel(timerPendingIntent);
			}
		} catch (Throwable e) {
		}
	}

	private static void resetWorkerTask() {
	}

	/**
	 * Delivers queued events until the dispatcher is empty or next returns null. With target id 0,
	 * each registered processor is tried in HashMap order until one accepts; otherwise only the
	 * processor with that id is tried, and an id with no processor delivers nothing. Processor
	 * exceptions are logged and the loop goes on to the next event.
	 */
	public final void drainQueue() {
		Event nextTask;

		while (!dispatcher.isEmpty() && ((nextTask = dispatcher.next()) != null)) {

			// Marked processed before delivery, whether or not a processor then accepts it.
			nextTask.setProcessed(true);

			final ReentrantLock lock = this.lock;

			lock.lock();
			boolean b1 = false;
			try {
				if (!tasks.isEmpty()) {
					long nxtId = nextTask.getTargetId();
					if (nxtId == STATE_IDLE) {

						Iterator<EventProcessor> i = tasks.values().iterator();
						while (i.hasNext()) {

							b1 = dispatchTo(nextTask, i.next());
							if (b1) {
								break;
							}
						}
					} else {
						EventProcessor taskRef = tasks.get(nxtId);
						if (taskRef != null) {
							b1 = dispatchTo(nextTask, taskRef);
						}
					}
				}
			} catch (Throwable e) {
				LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
			} finally {
				// A task that no processor accepted, including one whose processor threw, is
				// finished here so it does not stay pending.
				if (!b1) {
					if ((nextTask.getType() > Integer.MIN_VALUE) && (nextTask.getType() < STATE_IDLE)) {
						((ScheduledTask) nextTask).finish();
					}
				}
				lock.unlock();
			}

			if (nextTask instanceof ClientPacket) {
				dispatcher.unblock();
				LogUtil.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
			}

		}
	}

	/**
	 * Handles four kinds of broadcast: one turns alarms on and re-arms the queued alarm, one turns
	 * them off, two action prefixes wake the worker, and alarmAction (the timer) calls
	 * ConnectionManager.resetAndDispatch.
	 */
	@Override
	public final void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();

		if (StringDecoder._se_v1("").intern().equals(action)) {

			active = true;

			LogUtil.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
			// Re-arms only when the queue holds a positive next alarm time; otherwise alarms stay
			// off until one is scheduled.
			if (queue.nextAlarmTime.get() > STATE_IDLE) {
				scheduleAlarm(queue.nextAlarmTime.get());
				return;
			}
		} else if (StringDecoder._se_v1("").intern().equals(intent.getAction())) {
			active = false;
			LogUtil.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
		} else if (intent.getAction().startsWith(StringDecoder._se_v1("").intern()) || intent.getAction().startsWith(StringDecoder._se_v1("").intern())) {

			Calendar.getInstance().getTime().toLocaleString();

			LogUtil.log(StringDecoder._se_v1("").intern() + active);

			// The worker wakes to run due tasks and deliver pending events.
			interruptWorker();
		} else if ((alarmAction).equals(intent.getAction())) {
			Calendar calender = Calendar.getInstance();
			Log.i(TAG, StringDecoder._se_v1("").intern() + calender.getTime().toLocaleString());
			LogUtil.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
			try {
				LogUtil.log(StringDecoder._se_v1("").intern());
				ConnectionManager.getInstance().resetAndDispatch();
			} catch (Exception e) {
			}
		}
	}

	private static TaskScheduler instance;

	/** Session key of keyed (command 1) packets without their own key. */
	public byte[] key;

	/** Packets handed to the connection and not yet dropped. */
	public final Registry<Entry> registry = new Registry<Entry>();

	/** The one scheduler, registered with the application context on first use. */
	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			TaskScheduler scheduler = new TaskScheduler();
			// Registered before it is published, so callers never get an instance whose worker has
			// not been started.
			scheduler.register(AppContextHolder.appContext);
			instance = scheduler;
		}
		return instance;
	}

	/**
	 * Queues the task at priority 0.
	 */
	public final boolean add(ScheduledTask task) {
		return submit(task, false);
	}

	/** Wakes the worker to run what is due and deliver pending events. */
	public final void execute() {
		interruptWorker();
	}

	public final boolean execute(ScheduledTask task, boolean b2) {
		return submit(task, b2);
	}

	/**
	 * Same as submitTask, as are addTask, schedule and the three-argument submit.
	 */
	public final boolean execute(ScheduledTask task, boolean b2, boolean b3) {
		return submitTask(task, b2, b3);
	}

	public final boolean addTask(ScheduledTask task, boolean b2, boolean b3) {
		return submitTask(task, b2, b3);
	}

	public final boolean schedule(ScheduledTask task, boolean b2, boolean b3) {
		return submitTask(task, b2, b3);
	}

	public final boolean submit(ScheduledTask task, boolean b2, boolean b3) {
		return submitTask(task, b2, b3);
	}

	/** A sent packet whose reply came: it leaves the packets in flight. */
	public final boolean submit(Packet packet) {
		return registry.remove(packet);
	}

	/**
	 * No reply timeout and no ConnectOption.
	 */
	public final Packet submit(String address, String server, Object packet) {
		return submit(address, server, packet, 0, null);
	}

	/** Wraps a packet for the connection and queues it; with a timeout it waits for its reply (ConnectOption). */
	public final Packet submit(String address, String server, Object packet, int timeoutSeconds, ConnectOption option) {
		Envelope envelope = new PacketFactory(AppContextHolder.appContext).create(address, null);
		// The factory is given the address only; any other envelope yields null and nothing is
		// queued.
		if (!(envelope instanceof Packet)) {
			return null;
		}
		Packet out = (Packet) envelope;
		out.payload = packet;
		out.source = packet;
		out.timeoutSeconds = timeoutSeconds;
		out.timeoutChecker = option;
		// Added to the registry before it is queued, so it is already counted as in flight once
		// the connection can send it.
		registry.add(out);
		ConnectionManager.getInstance().enqueue(out);
		return out;
	}

	/** A packet the read task decoded: queued as an event for the processors. */
	public final boolean submitReceived(ReceivedPacket packet) {
		return onTaskDone(packet);
	}

	/**
	 * Same as execute(): only wakes the worker.
	 */
	public final void processPending() {
		interruptWorker();
	}

	/** Notes the time a packet was framed for sending. */
	public static void update() {
		getInstance().lastWakeTime = System.currentTimeMillis();
	}

	/**
	 * The single thread that runs the queue; taskPool is created on the first async task and holds
	 * no threads before that.
	 */
	public final class SchedulerThread extends Thread {


		public volatile boolean running = true;

		public long delayMillis;

		public long lastTimeMillis;

		public TaskPool taskPool;

		public SchedulerThread() {
			setName(StringDecoder._se_v1("").intern());
		}

		/**
		 * A loop over the worker states, starting at STATE_POLL. A polled task that is neither
		 * cancelled nor released goes to STATE_RUN and then falls through to STATE_IDLE to run
		 * inline; an empty poll falls through to STATE_CHECK, which delivers events and returns to
		 * STATE_POLL.
		 */
		@Override
		public final void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

			final TaskQueue<ScheduledTask> queue = TaskScheduler.this.queue;

			ScheduledTask task = null;

			byte status = STATE_POLL;

			while (running) {
				switch (status) {
					case STATE_RUN:
						try {
							task.prepare();
							task.hashCode();
							// Async tasks go to the pool, which keeps tasks of the same nonzero
							// groupId on one pool thread.
							if (task.isAsync()) {
								if (taskPool == null) {
									taskPool = new TaskPool();
								}
								taskPool.submitGrouped(task);
								task = null;
								status = STATE_POLL;
								continue;
							}
							// A cyclic task with no trigger time is logged and skipped: it is
							// neither run nor queued again.
							if (task.cyclic && task.triggerTime == 0L) {
								LogUtil.log(StringDecoder._se_v1("").intern() + task + StringDecoder._se_v1("").intern());
								status = STATE_POLL;
								continue;
							}
						} catch (Exception e) {
							LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
							status = STATE_POLL;
							continue;
						}
						// fall through: run the task on this thread
					case STATE_IDLE:
						try {
							task.executeTask();
							task.afterExecute();
						}
						catch (Exception e) {
							LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());

							task.hasError = true;
							task.error = e;

							task.onFailed();
							task.handleException();

							// Added to the dispatcher directly, so the isInvalid check and
							// setProcessed(false) of onTaskDone are not applied; onFailed runs
							// before handleException here, the reverse of submitTask.
							dispatcher.add(task);
						}
						finally {
							// Events, including this task's failure, are delivered before the task
							// is finished or queued again.
							drainQueue();

							if (!task.hasError)
								task.finish();
							if (!task.cancelled && !task.done) {

								// A task neither cancelled nor done returns to the queue at
								// priority 0, losing any urgency submit gave it.
								task.priority = STATE_IDLE;

								queue.enqueue(task);
							}
						}
						task = null;
						status = STATE_POLL;
						// fall through: fetch the next task
					case STATE_POLL:
						try {
							task = queue.poll();
						} catch (Exception e) {
						}
						if (task != null) {
							if (!task.cancelled && !task.released) {
								status = STATE_RUN;
							} else {
								task = null;
							}
							continue;
						}
						// fall through: nothing queued, deliver pending events
					case STATE_CHECK:
						drainQueue();
						status = STATE_POLL;
						break;
				}
			}

			// Once running is false the loop ends and the queued tasks are discarded.
			queue.elements.clear();
		}

	}


	/**
	 * A small thread pool: core size 0, no practical maximum, and a SynchronousQueue that hands a
	 * task only to a worker already waiting in takeTask. Tasks with a nonzero groupId go to the
	 * one PoolWorker registered for that group, which runs them in order. lock guards workers and
	 * threadCount.
	 */
	public final class TaskPool {

		public final ReentrantLock lock = new ReentrantLock();

		public final BlockingQueue<ScheduledTask> queue = new SynchronousQueue<ScheduledTask>();

		public final HashMap<Integer, PoolWorker> workers = new HashMap<Integer, PoolWorker>();

		public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60);

		public volatile int corePoolSize = STATE_IDLE;

		public volatile int maxPoolSize = Integer.MAX_VALUE;

		public volatile int threadCount;

		public ThreadFactory threadFactory = new TaskConsumerThreadFactory();

		/**
		 * Example: the first task with groupId 4 finds no worker; threadCount < 0 is false; offer
		 * fails because no thread is waiting; so startWorkerIfBelowMax starts a thread with this
		 * task and registers it under 4. Later tasks of group 4 join that worker's queue.
		 */
		private void submitGrouped(ScheduledTask task) {
			if (task.groupId != 0) {
				final ReentrantLock lock = this.lock;

				lock.lock();
				try {
					PoolWorker worker = workers.get(task.groupId);

					if (worker != null) {
						worker.queue.offer(task);
						return;
					}
				} finally {
					lock.unlock();
				}
			}

			if ((threadCount < corePoolSize) && startWorker(task)) {
				return;
			}
			if (!queue.offer(task)) {
				if (!startWorkerIfBelowMax(task)) {
				}
			} else if (threadCount == 0) {
				startIdleWorker();
			}
		}

		/**
		 * The same path as submitGrouped without the group lookup.
		 */
		private void submitUngrouped(ScheduledTask task) {
			if ((threadCount < corePoolSize) && startWorker(task)) {
				return;
			}
			if (!queue.offer(task)) {
				if (!startWorkerIfBelowMax(task)) {
				}
			} else if (threadCount == 0) {
				startIdleWorker();
			}
		}

		/**
		 * Every caller in this class holds lock. A grouped first task registers the worker under
		 * its group, replacing any earlier one; the count rises only when the factory returns a
		 * thread, and the caller starts it after unlocking.
		 */
		private Thread createWorker(ScheduledTask task) {
			Thread thread = null;
			PoolWorker worker = new PoolWorker(task);

			if ((task != null) && task.groupId != 0) {
				workers.put(task.groupId, worker);
			}

			thread = threadFactory.newThread(worker);

			if (thread != null) {
				++threadCount;
			}

			return thread;
		}

		public final void startIdleWorker() {
			Thread thread = null;

			final ReentrantLock lock = this.lock;

			lock.lock();
			try {
				// SynchronousQueue.isEmpty always returns true, so this check returns at once.
				if ((threadCount >= Math.max(corePoolSize, 1)) || queue.isEmpty()) {
					// enough workers running or nothing waiting
					return;
				}

				thread = createWorker(null);
			} finally {
				lock.unlock();
			}

			if (thread != null) {
				thread.start();
			}
		}

		public final boolean startWorker(ScheduledTask task) {
			Thread thread = null;

			final ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if (threadCount < corePoolSize) {
					thread = createWorker(task);
				}
			} finally {
				lock.unlock();
			}
			if (thread != null) {
				thread.start();
				return true;
			}
			return false;
		}

		/**
		 * Lowers the thread count when a worker's run loop ends. The return value tells the worker
		 * to loop again (true, its group queue still has tasks) or stop; stopping also unregisters
		 * its group.
		 */
		public final boolean onWorkerExit(PoolWorker worker) {
			final ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if (--threadCount == 0 && !queue.isEmpty()) {
					// no worker left while tasks are waiting: start a new one
					Thread thread = createWorker(null);

					if (thread != null) {
						thread.start();
					}
				} else if (!worker.queue.isEmpty()) {
					return true;
				}
				workers.remove(worker.groupId);
			} finally {
				lock.unlock();
			}

			return false;
		}

		/**
		 * Waits on the shared queue: timed while threadCount exceeds corePoolSize, otherwise
		 * blocking. Interrupts are retried. Example: with core 0 and one thread, poll waits 60 s;
		 * a null result with the queue empty returns null and the worker leaves.
		 */
		public final ScheduledTask takeTask() {
			while (true) {
				try {
					ScheduledTask task = (threadCount > corePoolSize) ?
							queue.poll(keepAliveNanos, TimeUnit.NANOSECONDS)
							: queue.take();
					if (task != null) {
						return task;
					}
					if (queue.isEmpty()) {
						return null;
					}
				} catch (InterruptedException retry) { /* keep polling if interrupted */ }
			}
		}

		/**
		 * maxPoolSize is Integer.MAX_VALUE, so this creates a worker whenever the factory returns
		 * a thread.
		 */
		public final boolean startWorkerIfBelowMax(ScheduledTask task) {
			Thread thread = null;

			final ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if (threadCount < maxPoolSize) {
					thread = createWorker(task);
				}
			} finally {
				lock.unlock();
			}

			if (thread != null) {
				thread.start();
				return true;
			}
			return false;
		}

		/**
		 * pendingTask is the first task to run; queue holds later tasks of this worker's group;
		 * groupId is 0 while no group is bound; currentTask is the last task run.
		 */
		public final class PoolWorker implements Runnable {
			public volatile boolean stopped;

			public ScheduledTask pendingTask;

			public final BlockingQueue<ScheduledTask> queue;

			public volatile int groupId;

			public ScheduledTask currentTask;

			public PoolWorker(ScheduledTask task) {
				pendingTask = task;
				queue = new LinkedBlockingQueue<ScheduledTask>();
			}

			/**
			 * Drops any group tasks still queued once the worker stops.
			 */
			private void reset() {
				queue.clear();
				currentTask = null;
			}

			/**
			 * A worker started without a group adopts the group of its first task, though this
			 * does not register it in workers. The loop runs the task again while it is cyclic,
			 * not cancelled and has a nonzero triggerTime.
			 */
			private void execute(ScheduledTask task) {
				if (groupId == STATE_IDLE) {
					groupId = task.groupId;
				}
				boolean b = true;
				while (b) {
					try {
						task.executeTask();
						task.afterExecute();
					} catch (Exception e) {
						LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());

						task.hasError = true;
						task.error = e;

						task.onFailed();
						task.handleException();

						onTaskDone(task);
						interruptWorker();
					} finally {
						if (!task.hasError)
							task.finish();

						if (task.cancelled
								|| !task.cyclic
								|| task.triggerTime == 0) {
							b = false;
							task = null;
						}
					}
				}
			}

			/**
			 * Only a grouped worker waits here, up to keepAliveNanos per try. After a timeout it
			 * checks again under the pool lock, which submitGrouped also holds while looking up
			 * the worker, so no task can be offered to a worker that has just unregistered.
			 */
			private ScheduledTask pollTask() {
				while (true && groupId != STATE_IDLE) {
					try {
						ScheduledTask task = queue.poll(keepAliveNanos,
								TimeUnit.NANOSECONDS);
						if (task != null) {
							return task;
						}
						if (queue.isEmpty()) {
							final ReentrantLock gl = lock;
							gl.lock();
							try {
								if (queue.isEmpty()) {
									workers.remove(groupId);
									groupId = STATE_IDLE;
									return null;
								}
							} finally {
								gl.unlock();
							}
						}
					} catch (InterruptedException retry) {
					}
				}

				return null;
			}

			/**
			 * Takes tasks first from pendingTask, then its group queue, then the shared queue, and
			 * stops when all three give null; onWorkerExit then decides whether the loop runs
			 * again.
			 */
			@Override
			final public void run() {
				boolean b = true;
				while (b) {
					try {
						ScheduledTask task;
						task = pendingTask;
						pendingTask = null;

						while (task != null || (task = pollTask()) != null || (task = takeTask()) != null) {
							currentTask = null;

							execute(task);

							currentTask = task;
							task = null;
						}
					} catch (Exception e) {
						LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
					} finally {
						b = onWorkerExit(this);
						if (!b) {
							reset();
						}
					}
				}
			}
		}

		/**
		 * Names pool threads with a counter that starts at 1.
		 */
		public final class TaskConsumerThreadFactory
				implements ThreadFactory
		{
			public final AtomicInteger threadNumber = new AtomicInteger(0);

			@Override
			public final Thread newThread(Runnable r) {
				return new Thread(r, StringDecoder._se_v1("").intern() + threadNumber.incrementAndGet());
			}
		}
	}
}
