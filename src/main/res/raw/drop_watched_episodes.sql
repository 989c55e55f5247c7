DROP TABLE watched_episodes
