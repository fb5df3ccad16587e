/*
 * Runs start-up and then the user interface loop on the main thread, and exits the JVM once that
 * loop returns. stop interrupts the recorded thread to end the loop, and newRuntime launches the
 * program again as a separate process.
 */
package de.evbenia.runtime;

import de.evbenia.startup.StartUpManager;
import de.evbenia.workbench.Application;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the workbench. */
public class Main {
	private static final Main instance = new Main();

	private Thread mainThread;

	public static Main getDefault() {
		return instance;
	}

	public static void main(String[] args) throws Exception {
		// Recorded before start-up so that stop can interrupt this thread later.
		instance.mainThread = Thread.currentThread();
		StartUpManager.getDefault().start(args);
		Application.getDefault().ui.runUI();
		System.exit(0);
	}

	/** Ends the user interface's loop of the main thread. */
	public void stop() {
		// Null only when main has not run, for example when the class is used without being the
		// entry point.
		if (mainThread != null)
			mainThread.interrupt();
	}

	/** Starts another workbench process with the same java, options and class path. */
	public static void newRuntime(String[] args) throws BundleException {
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Passes this JVM's options on unchanged, so the new process runs like this one; inheritIO
		// shares this console with it.
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Main.class.getName());
		cmd.addAll(Arrays.asList(args));
		try {
			new ProcessBuilder(cmd).inheritIO().start();
		} catch (IOException e) {
			throw new BundleException(e);
		}
	}
}
