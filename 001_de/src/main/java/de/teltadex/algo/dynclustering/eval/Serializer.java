package de.teltadex.algo.dynclustering.eval;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes and reads the evaluation settings ({@link FakeEvaluationFrontend}) and the
 * {@link Results} as files with plain Java serialization. Failures are thrown unchecked, since the
 * callers are main methods.
 */
public class Serializer {

	public void serializeArgs(FakeEvaluationFrontend fakeFrontend, String path) {
		write(fakeFrontend, path);
	}

	public FakeEvaluationFrontend deserializeArgs(String path) {
		return (FakeEvaluationFrontend) read(path);
	}

	public void serializeResults(Results results, String path) {
		write(results, path);
	}

	public Results deserializeResults(String path) {
		return (Results) read(path);
	}

	private void write(Object object, String path) {
		// try-with-resources closes the stream even when writing fails. The file is opened for
		// writing before the object is written, so a failure can leave it incomplete.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(object);
		} catch (IOException e) {
			throw new RuntimeException("cannot write " + path, e);
		}
	}

	private Object read(String path) {
		// The callers cast the result, so a file holding another type throws ClassCastException
		// there.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeException("cannot read " + path, e);
		}
	}
}
