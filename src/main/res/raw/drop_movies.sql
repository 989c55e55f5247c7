DROP TABLE movies
