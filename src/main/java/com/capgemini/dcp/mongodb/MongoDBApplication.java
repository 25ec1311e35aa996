/*
 * Receives each string message from the Spring Cloud Stream input channel, expects it to hold a
 * JSON array, and inserts every array element into the "people" collection through the injected
 * MongoTemplate. Start and stop markers and each element are printed to standard output. main
 * boots the Spring context that binds the sink to the listener.
 */
package com.capgemini.dcp.mongodb;

import java.util.List;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.cloud.stream.messaging.Sink;
import org.springframework.data.mongodb.core.MongoTemplate;

@SpringBootApplication
@EnableBinding(Sink.class)
public class MongoDBApplication {

    @Autowired
    private MongoTemplate mongoTemplate;


    @StreamListener(Sink.INPUT)
    public void loggerSink(String jsonData) {
        System.out.println("********** Start ***********");

        // wrap the payload so a top-level JSON array can be parsed as a document
        String json = "{ \"data\":"+jsonData+"}";
        Document document = Document.parse(json);
        // For example, the payload [{"a":1},{"a":2}] yields a list of two Documents, which are
        // inserted one at a time.
        List data = (List) document.get("data");
        for (Object object : data) {
            mongoTemplate.insert(object, "people");
            System.out.println(object);
        }
        System.out.println("********** Stop ***********");
    }

    public static void main(String[] args) {
        SpringApplication.run(MongoDBApplication.class, args);
    }
}
