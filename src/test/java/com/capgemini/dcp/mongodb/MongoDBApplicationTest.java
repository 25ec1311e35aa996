/*
 * Checks that a JSON array sent to the sink's input channel is stored in the "people" collection
 * as one document per element, and that a lone JSON object is refused. Both tests share one
 * in-memory Mongo server, bound on the local default port before any test and shut down after all
 * of them.
 */
package com.capgemini.dcp.mongodb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.stream.messaging.Sink;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.messaging.MessagingException;
import org.springframework.messaging.support.GenericMessage;

@SpringBootTest
class MongoDBApplicationTest {

    /**
     * Static so one server outlives the per-test instances and is reachable from the static
     * lifecycle methods.
     */
    private static final MongoServer SERVER = new MongoServer(new MemoryBackend());

    @Autowired
    private Sink sink;

    @Autowired
    private MongoTemplate mongoTemplate;

    @BeforeAll
    static void startMongo() {
        SERVER.bind("127.0.0.1", 27017);
    }

    @AfterAll
    static void stopMongo() {
        SERVER.shutdownNow();
    }

    @Test
    void storesEachElementOfAnArray() {
        // Two array elements should become two documents.
        sink.input().send(new GenericMessage<>("[{\"name\":\"Ada\"},{\"name\":\"Alan\",\"age\":41}]"));
        List<Document> people = mongoTemplate.findAll(Document.class, "people");
        assertEquals(2, people.size());
        // Index 1 is Alan, the second element, assuming findAll keeps insertion order.
        assertEquals(41, people.get(1).get("age"));
    }

    @Test
    void refusesAnObject() {
        // The ClassCastException reaches the caller wrapped in a MessagingException.
        MessagingException e = assertThrows(MessagingException.class,
                () -> sink.input().send(new GenericMessage<>("{\"name\":\"Eve\"}")));
        assertTrue(e.getCause() instanceof ClassCastException);
        // Counting by name shows the refused object stored nothing.
        assertEquals(0, mongoTemplate.getCollection("people").countDocuments(new Document("name", "Eve")));
    }
}
