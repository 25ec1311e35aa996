/*
 * Gives Spring Data MongoDB's base configuration its client and database name, so the template
 * built from it connects to host "mongodb" on port 27017 and works in database "test".
 */
package com.capgemini.dcp.mongodb.config;

import com.mongodb.MongoClient;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.config.AbstractMongoConfiguration;

@Configuration
public class MongoDBConfiguration extends AbstractMongoConfiguration {

    private static final String MONGODB_HOSTNAME = "mongodb";
    private static final int MONGODB_PORT = 27017;
    private static final String MONGODB_DATABASE_NAME = "test";

    @Override
    public MongoClient mongoClient() {
        return new MongoClient(MONGODB_HOSTNAME, MONGODB_PORT);
    }

    @Override
    public String getDatabaseName() {
        return MONGODB_DATABASE_NAME;
    }
}
