import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for a MongoDB server (which can't be installed here): mongo-java-server with its
 * in-memory backend, on 127.0.0.1 and the port given (default 27017, where BenchmarkMenu connects).
 */
public class MongoStandIn {

	public static MongoServer start(int port) {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", port);
		return server;
	}

	public static void main(String[] args) throws Exception {
		MongoServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 27017);
		// The self-join blocks forever, and the hook stops the server when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
		Thread.currentThread().join();
	}
}
