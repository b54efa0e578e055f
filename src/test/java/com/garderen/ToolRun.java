package com.garderen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

/** Runs a command-line tool on a seed of the stand-in repository, as its README command does, and catches what it prints. */
public class ToolRun {
	/** A tool's main. */
	public interface Main {
		void run() throws Throwable;
	}

	/** Makes xml the seed of the stand-in repository; called before anything touches the repository. */
	public static void seed(String xml) throws IOException {
		File seed = File.createTempFile("seed", ".xml");
		seed.deleteOnExit();
		Files.writeString(seed.toPath(), xml);
		System.setProperty("cms.seed", seed.getPath());
	}

	/** What the tool printed on standard output. */
	public static String stdout(Main main) throws Throwable {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(stdout);
		}
		return out.toString();
	}
}
