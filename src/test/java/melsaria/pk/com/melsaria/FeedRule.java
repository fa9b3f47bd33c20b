package melsaria.pk.com.melsaria;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import feed.FeedServer;

/** Runs the feed stand-in for a test class, with the JVM pointed at it. */
public class FeedRule extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = FeedServer.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
